/*
 * Shows a searchable list of shared configurations loaded over the network. onCreateView inflates
 * the layout with the list and search box hidden behind a progress bar, starts a hint-rotation
 * task on a main-thread handler, and enqueues a notice request whose callback receives this
 * fragment. The static showResults installs a new adapter over received items and reveals the list
 * and search box; query text changes then filter through that adapter. The menu's save action
 * opens a submit dialog, and onResume sets the title and warns when no network seems reachable.
 */
package inc.trilokia.pubgfxtool.activities;

import app.core.CloudConfigAdapter;
import app.core.NoticeCallback;
import app.core.SubmitClickListener;
import app.core.RetrofitClient;
import app.core.TaskRunner2;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;

import inc.trilokia.pubgfxtool.free.R;
import inc.trilokia.pubgfxtool.my_interface.GetNoticeDataService;
import inc.trilokia.pubgfxtool.other.MyApplication;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;

public class CloudConfigFragment extends Fragment implements
        SearchView.OnQueryTextListener {

    // This is the Adapter being used to display the list's data.
    public CloudConfigAdapter adapter;

    /**
     * Kept so Snackbars can be shown from the menu and resume handlers; null until onCreateView
     * runs.
     */
    public View rootView;

    // The SearchView for doing filtering.

    public SearchView searchView;

    public ListView listView;
    public View progressBar;
    /**
     * Created only when the search text field is found; otherwise it stays null, which onDetach
     * checks.
     */
    public Handler handler;
    /**
     * Index into deviceNames for the hint currently shown; starting at 0 makes the first hint use
     * the first name.
     */
    public int hintIndex = 0;
    public final String[] deviceNames = {"Pixel", "S26", "OnePlus", "Xiaomi", "Samsung", "Motorola", "Realme", "POCO", "ROG"};

    /**
     * Raw list assigned by showResults; null until results arrive.
     */
    public ArrayList items;
    public String searchQuery = null;
    public String submitQuery = null;

    public CloudConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests menu callbacks so onCreateOptionsMenu can inflate the save action.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Inflate the layout for this fragment
     */
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        rootView = view;

        // Get the ListView
        listView = view.findViewById(R.id.list_View);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        searchView = view.findViewById(androidx.appcompat.R.id.search_bar);

        progressBar = view.findViewById(R.id.my_progressBar);

        // Initialize hidden
        listView.setVisibility(View.INVISIBLE);
        // Both stay hidden until showResults makes them visible, so there is no search box over an
        // empty list.
        searchView.setVisibility(View.INVISIBLE);

        // Align search text to start, vertically centered
        EditText searchAutoComplete = searchView.findViewById(com.google.android.material.R.id.search_src_text);
        // Null guard in case the SearchView layout lacks this child id.
        if (searchAutoComplete != null) {
            searchAutoComplete.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        // This fragment receives the query callbacks; onQueryTextChange does the filtering.
        searchView.setOnQueryTextListener(this);
        
        // Dynamic Hint animation
        int searchTextId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = (EditText) searchView.findViewById(searchTextId);
        if (searchText == null) searchText = (EditText) searchView.findViewById(com.google.android.material.R.id.search_src_text);
        
        if (searchText != null) {
            searchText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // With hintIndex 0 the hint is "Search " followed by deviceNames[0] and "..".
            searchText.setHint("Search " + deviceNames[hintIndex] + "..");
            
            handler = new Handler(Looper.getMainLooper());
            // The first hint change is scheduled 2.5 seconds later on the main looper; the task
            // gets this fragment and the text view, and pending runs are dropped in onDetach.
            handler.postDelayed(new TaskRunner2(this, searchText, 2, false), 2500);
        }

        // Request notice data
        try {
            // Any exception while building the request is caught and printed, leaving the progress
            // bar showing and the list hidden.
            Retrofit retrofit = RetrofitClient.getClient();
            GetNoticeDataService service = retrofit.create(GetNoticeDataService.class);
            Call notices = service.getNoticeData();
            HttpUrl requestUrl = notices.request().url();
            
            // enqueue runs the call asynchronously, so onCreateView returns before any response;
            // the callback gets this fragment and index 0.
            notices.enqueue(new NoticeCallback(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = mPrefs.edit();

        return view;
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.cloud_config_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(@NonNull Menu menu) {
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the save item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.action_save) {
            try {
                // A failure while building or showing the dialog is reported with a network-error
                // Snackbar instead of propagating.
                showSubmitDialog(getActivity());
            } catch (Exception e) {
                if (rootView != null) Snackbar.make(rootView, getText(R.string.networkerror), Snackbar.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates a layout with two text fields and hands both fields and this fragment to the
     * OK-button listener; no other button is set, and the dialog can be cancelled.
     */
    public final void showSubmitDialog(FragmentActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View subView = inflater.inflate(R.layout.submit, null);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setView(subView);

        EditText submitterEdit = subView.findViewById(R.id.submittedby);
        EditText settingNameEdit = subView.findViewById(R.id.settingname);

        builder.setTitle(getString(R.string.attention));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ok, new SubmitClickListener(this, submitterEdit, settingNameEdit));

        Dialog dialog = builder.create();
        // Showing a dialog on a finishing activity can fail with a window error, so the dialog is
        // skipped in that case.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        MainActivity.setFragmentTitle(this, getString(R.string.tsharesetting), null);

        // Network Check
        ConnectivityManager cm = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; only then is the
        // reachability probe run.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            boolean reachable = false;
            try {
                Process ipProcess = Runtime.getRuntime().exec("ping -c 1 google.com");
                // Treated as reachable only if the ping process exits with status 0; any exception
                // from exec or waitFor leaves reachable false, so the Snackbar shows.
                reachable = (ipProcess.waitFor() == 0);
            } catch (Exception ignored) {}

            if (!reachable && rootView != null) {
                Snackbar.make(rootView, getText(R.string.no_connection), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (handler != null) {
            // A null token removes all pending callbacks and messages, stopping the hint rotation
            // once the fragment is detached.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // The adapter is null until showResults runs, so typing before results arrive filters
        // nothing.
        if (adapter != null) adapter.getFilter().filter(newText);

        // Returning true marks the text change as handled by this listener.
        return true;

    }

    /*
     * Callback when the submit button in the search window is clicked.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Don't care about this.
        return false;
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one, so any filter from a
     * previous list is dropped. It touches listView, progressBar and searchView, so it must run on
     * the main thread after onCreateView has set them.
     */
    public static void showResults(CloudConfigFragment fragment, ArrayList itemDetails) {
        ArrayList<String> someList = new ArrayList<String>();
        fragment.items = itemDetails;
        
        fragment.adapter = new CloudConfigAdapter(fragment.getContext(), fragment.items);
        fragment.listView.setAdapter(fragment.adapter);

        // Hide progressbar once content is loaded
        fragment.progressBar.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.searchView.setVisibility(View.VISIBLE);

    }

}
