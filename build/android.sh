#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes) and makes R and the
# resource package with Debian's aapt; writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/generated-sources/r $t/android $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for file in $t/aar/*.aar; do
  aar=${file%.aar}/
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    # exit 11: a jar with nothing but META-INF
    [ -f "$jar" ] && { unzip -qqo "$jar" -x 'META-INF/*' -d $t/classes || [ $? -eq 11 ]; }
  done
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  # every library whose classes use an R of their own
  [ -s "$aar/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r ${extra:+--extra-packages "$extra"} \
  -F $t/android/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/android/resources.ap_
android_custom_package=com.fendevio.ehuonline
PROPS
