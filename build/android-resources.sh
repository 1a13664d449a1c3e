#!/usr/bin/env bash
# Links the app's resources with every AAR's into R classes and a resource apk (Debian's aapt),
# puts the AARs' classes where javac and the tests see them, and tells Robolectric where the app is.
set -euo pipefail
target="$1"
base="$(pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }

  stamp="$aar/.classes-unpacked"
  if [ ! -f "$stamp" ]; then
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    touch "$stamp"
  fi
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
PROPS
