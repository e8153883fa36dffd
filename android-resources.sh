#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# every AAR to $B/aars/:
#   1. unpack each AAR; classes.jar (+ libs/*.jar) are unzipped into $B/classes, which puts the
#      library classes on the compile and test classpath (system-scope deps into target/ can't
#      work: Maven resolves them before the first plugin of the build runs);
#   2. rewrite the aapt2-only / post-API-29 constructs that Debian's aapt (v1) rejects, in copies
#      of the AARs' res/, of src/main/res and of the manifest;
#   3. run aapt once: the app's R.java -> $B/generated-sources/r (plus a small R class for every
#      library package), binary resources (resources.arsc + compiled XML) -> $B/resources.ap_,
#      which Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
# Needs: bash, unzip, sed, perl, Debian packages aapt and android-framework-res.
set -euo pipefail
RPKG=inc.trilokia.pubgfxtool.free   # R's package; the manifest package is the application id
B=${1:-target}
FW=${2:-/usr/share/android-framework-res/framework-res.apk}   # API 29 framework resources
X=$B/aar-unpacked
GEN=$B/generated-sources/r
rm -rf "$X" "$GEN" "$B/resources.ap_"
mkdir -p "$X" "$GEN" "$B/classes"

# android: attributes that the API 29 framework-res.apk defines
aapt dump resources "$FW" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' \
  > "$X/fw-attrs.txt"
export FW_ATTRS=$X/fw-attrs.txt
FIX='BEGIN { open my $f, "<", $ENV{FW_ATTRS} or die; local $/; %ok = map { ($_, 1) } split /\n/, <$f>; }
  # aapt2-only forms: <id name=".."/>; "30%" in <dimen>; format= on a reused android: attr in a
  # <declare-styleable>; forward "@id/x" references (aapt1 wants the id declared first).
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item type="dimen" name="$1">$2</item>}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
  s{"\@id/}{"\@+id/}g;
  # android: attrs unknown to API 29: drop XML attributes and style items; in a <declare-styleable>
  # make a local attr with the same R field name (core: R.styleable.ColorStateListItem_android_lStar).
  s{\s+android:(\w+)="[^"]*"}{$ok{$1} ? $& : ""}ge;
  s{<item name="android:(\w+)">.*?</item>}{$ok{$1} ? $& : ""}gse;
  s{<attr name="android:(\w+)"\s*/>}{$ok{$1} ? $& : qq(<attr name="android_$1" format="float|integer|boolean|string|color|dimension|reference"/>)}ge;'

fix_res() {   # $1 = a res/ directory (a copy, edited in place)
  # <macro> (aapt2 only, Material >= 1.8): inline every @macro/NAME (twice: a macro may use a
  # macro) in the files that use one, then drop the definitions.
  local macros
  macros=$(cat "$1"/values*/*.xml 2>/dev/null | sed -n \
    's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' || true)
  if [ -n "$macros" ]; then
    grep -rlZ --include='*.xml' '@macro/\|<macro ' "$1" \
      | xargs -0 sed -i -e '/@macro\//{' -e "$macros" -e "$macros" -e '}' -e '/<macro name=/d'
  fi
  find "$1" -name '*.xml' -exec perl -0pi -e "$FIX" {} +
}

res=() pkgs=()
for aar in "$B"/aars/*.aar; do
  d=$X/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x 'META-INF/*' 2>/dev/null
  done
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] || continue
  fix_res "$d/res"
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp -r src/main/res "$X/app-res" && fix_res "$X/app-res"
perl -0p -e "$FIX" src/main/AndroidManifest.xml > "$X/AndroidManifest.xml"

# --max-res-version 30: skip values-v31, color-v31, values-v34 (Material, core-splashscreen): they
# reference API 31+ framework colors/attrs that the API 29 framework-res.apk does not define.
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)   # the app's assets, into the .ap_
aapt package -f -m --auto-add-overlay --custom-package "$RPKG" --non-constant-id --max-res-version 30 \
  -M "$X/AndroidManifest.xml" -I "$FW" -S "$X/app-res" "${res[@]}" "${assets[@]}" \
  -J "$GEN" -F "$B/resources.ap_" > "$B/aapt.log" 2>&1 || { cat "$B/aapt.log"; exit 1; }

# Library R classes (library bytecode reads e.g. androidx.core.R$styleable.ColorStateListItem):
# empty subclasses of the app's R.<type> classes; the JVM resolves static fields through the
# superclass. Same effect as aapt --extra-packages "$(IFS=:; echo "${pkgs[*]}")", which writes
# 36 copies of the 2.4 MB R.java and makes the whole build ~25 s slower (47 s vs 23 s).
app=$RPKG
appR=$GEN/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/.*public static class \([A-Za-z_]*\) *{.*/\1/p' "$appR")
for p in "${pkgs[@]}"; do
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
