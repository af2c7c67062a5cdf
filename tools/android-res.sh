#!/usr/bin/env bash
# Helper run by Maven (maven-antrun-plugin) for an Android app built without Gradle/SDK.
#   android-res.sh main <basedir> <builddir>
#       unpacks target/aar-files/main/*.aar (copied there by maven-dependency-plugin),
#       puts their classes.jar (+ libs/*.jar) into target/classes,
#       links src/main/res + every AAR's res/ with Debian's aapt (v1) into
#       target/generated-sources/r (R.java for the app and each library package) and target/res/resources.ap_
#   android-res.sh test <basedir> <builddir>
#       puts classes of test-only AARs (target/aar-files/all minus main) into target/test-classes
#       and writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
MODE="$1"; BASE="$2"; OUT="$3"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
APP_PACKAGE=$(tr '\n' ' ' < "$BASE/src/main/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')

unpack() { # <zip> <dest>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

case "$MODE" in
main)
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  [ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
  AAR_DIR="$OUT/aar/main"
  R_DIR="$OUT/generated-sources/r"
  rm -rf "$AAR_DIR" "$R_DIR"
  mkdir -p "$AAR_DIR" "$R_DIR" "$OUT/res" "$OUT/classes"
  for f in "$OUT"/aar-files/main/*.aar; do
    d="$AAR_DIR/$(basename "$f" .aar)"
    unpack "$f" "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$OUT/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$OUT/classes"; done
  done
  rm -f "$OUT/classes/META-INF/MANIFEST.MF"

  # aapt 10 (v1) compatibility fixes, applied in place to the unpacked AAR res/ folders:
  #  - <id name="x"/> (short form written by newer AGP) -> <item type="id" name="x"/>
  #  - format="..." on android: attrs inside declare-styleable (aapt1: 'Attribute "android:alpha" has already been defined')
  find "$AAR_DIR" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'

  #  - forward references @id/x in layouts (aapt2 accepts them; aapt1 says "No resource found that matches
  #    the given name", e.g. material 1.3.0/1.4.0 material_clock_period_toggle.xml)
  find "$AAR_DIR" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

  res_args=(); pkgs=()
  for d in "$AAR_DIR"/*/; do
    d="${d%/}"
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then res_args+=(-S "$d/res"); fi
    # an R class is needed for each library whose R.txt is not empty (its classes read <package>.R)
    if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
      p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  assets_args=()
  [ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

  echo "aapt: linking $(( ${#res_args[@]} / 2 )) AAR res folders, R for $APP_PACKAGE + ${#pkgs[@]} library packages"
  aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -I "$FRAMEWORK" \
    -S "$BASE/src/main/res" "${res_args[@]}" \
    "${assets_args[@]}" \
    --extra-packages "$extra" \
    -J "$R_DIR" \
    -F "$OUT/res/resources.ap_"
  ;;
test)
  mkdir -p "$OUT/test-classes/com/android/tools"
  for f in "$OUT"/aar-files/all/*.aar; do
    [ -f "$OUT/aar-files/main/$(basename "$f")" ] && continue
    d="$OUT/aar/test/$(basename "$f" .aar)"
    unpack "$f" "$d"
    [ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$OUT/test-classes"
  done
  rm -f "$OUT/test-classes/META-INF/MANIFEST.MF"
  cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/res/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
  ;;
*) echo "usage: $0 main|test <basedir> <builddir>" >&2; exit 2;;
esac
