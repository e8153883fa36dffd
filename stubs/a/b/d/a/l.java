// Stand-in for the support library's AppCompatActivity (shrunk name a.b.d.a.l, outside code):
// androidx.appcompat's AppCompatActivity under the old name.
package a.b.d.a;

import androidx.appcompat.app.AppCompatActivity;

public class l extends AppCompatActivity {
}
