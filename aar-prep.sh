#!/bin/sh
# Makes the AARs that maven-dependency-plugin copied usable without Gradle or the Android SDK.
#   target/aar/main/*.aar (compile+runtime scope) and target/aar/all/*.aar (every scope) ->
#   - classes.jar + libs/*.jar unpacked into target/aar/classes (test-only AARs: target/aar/test-classes)
#   - library res patched for aapt 1 / API 29, linked with src/main/res -> target/aapt/resources.ap_
#   - one full R (package <app>.aapt) + a thin R per library package -> compiled into target/aar/classes
#   - checks that the hand-kept <app>/R.java carries exactly the ids aapt gave (res/values/public.xml)
# Needs: aapt + android-framework-res (Debian: apt-get install -y aapt android-framework-res), javac, jar;
# unzip if present (faster).
set -eu
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] \
  || { echo "aar-prep.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
if command -v unzip >/dev/null; then x() { unzip -q -o "$1" -d "$2"; }
else x() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }; fi
B=$(cd "${1:-.}" && pwd); T=${2:-$B/target}; A=$T/aar; G=$T/aapt
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$B/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
APP=$(pkg_of "$MANIFEST"); BASE=$APP.aapt
rm -rf "$A/x" "$A/classes" "$A/test-classes" "$G"; mkdir -p "$A/x" "$A/classes" "$A/test-classes" "$G/gen" "$G/r"

S=""; LIBPKGS=""
for f in "$A"/all/*.aar; do
  n=$(basename "$f" .aar); d=$A/x/$n
  x "$f" "$d"
  out=$A/test-classes; [ -f "$A/main/$n.aar" ] && out=$A/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$out"; fi
  done
  [ "$out" = "$A/classes" ] || continue
  [ -s "$d/R.txt" ] && LIBPKGS="$LIBPKGS $(pkg_of "$d/AndroidManifest.xml")"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S="$S -S $d/res"
done
rm -rf "$A"/classes/module-info.class "$A"/classes/META-INF/versions "$A"/test-classes/module-info.class

# aapt 1 + API 29 framework-res vs. resources made for aapt 2 / newer APIs:
R=$A/x
find "$R"/*/res -maxdepth 1 -type d -regextype posix-extended -regex '.*-v[3-9][0-9](-.*)?' -exec rm -rf {} +
grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$R"/*/res 2>/dev/null \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1\\b|\2|g#' > "$G/macros.sed" || true
if [ -s "$G/macros.sed" ]; then
  grep -rlE '@macro/' "$R"/*/res | xargs -r sed -i -f "$G/macros.sed"
  grep -rl '<macro ' "$R"/*/res | xargs -r sed -i -E '/<macro name=/d'
fi
V=$(find "$R"/*/res -path '*/values*' -name '*.xml')
echo "$V" | xargs -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
find "$R"/*/res -name '*.xml' ! -path '*/values*' | xargs -r grep -l '"@id/' | xargs -r sed -i 's#"@id/#"@+id/#g'

# App res first: the first -S wins. The app R goes to $BASE so it cannot clash with the hand-kept one.
ASSETS=""; [ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$B/src/main/res" $S $ASSETS -I "$FW" \
  -F "$G/resources.ap_" -J "$G/gen" --custom-package "$BASE" --output-text-symbols "$G"

# The hand-kept R must carry exactly the ids aapt assigned.
HAND=$B/src/main/java/$(echo "$APP" | tr . /)/R.java
awk '/static final class/ { t=$0; sub(/.*class +/,"",t); sub(/[ {].*/,"",t) }
     /static int [A-Za-z0-9_]+ *= *0x/ { v=$0; sub(/^.*static int +/,"",v); gsub(/[=;]/," ",v); split(v,a," "); print "int " t " " a[1] " " tolower(a[2]) }' "$HAND" | sort > "$G/hand.txt"
# Only resources that res/ defines are compared: R.java also names resources that no job uses.
awk 'NR==FNR { def[$2" "$3]=1; next } ($2" "$3) in def' "$G/R.txt" "$G/hand.txt" | grep -vF -x -f "$G/R.txt" > "$G/mismatch.txt" || true
if [ -s "$G/mismatch.txt" ]; then echo "ids in $HAND differ from aapt (fix res/values/public.xml):" >&2; cat "$G/mismatch.txt" >&2; exit 1; fi

# Library resources that land in the app package must not reuse an id (aapt 1 fills the gaps around <public> ids).
DUP=$(awk '$2 != "styleable" {print $4}' "$G/R.txt" | sort | uniq -d)
[ -z "$DUP" ] || { echo "duplicate resource ids: $DUP" >&2; exit 1; }

# Library R classes: nested classes extend the full R, the JVM resolves R$x.FIELD through the superclass.
BR=$(find "$G/gen" -name R.java)
sed -i 's/public static final class/public static class/' "$BR"
TYPES=$(sed -n 's/.*public static class \([a-z]*\).*/\1/p' "$BR")
for p in $(echo "$LIBPKGS" | tr ' ' '\n' | sort -u); do
  f=$G/r/$(echo "$p" | tr . /)/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $BASE.R.$t {}"; done; echo "}"; } > "$f"
done
# shellcheck disable=SC2046
javac -nowarn -Xlint:-options --release 8 -encoding UTF-8 -d "$A/classes" "$BR" $(find "$G/r" -name R.java)
rm -rf "$A/main" "$A/all"   # copy-dependencies fills them afresh next time: no stale AAR versions
