#!/usr/bin/env bash
# Compiles the resources of the app and of the unpacked AARs in $1 with aapt: R classes into
# target/generated-sources/r, the binary resources into target/resources.ap_, and the config
# that tells Robolectric where they are. Skipped while nothing changed since the last run.
set -e
aars=$1
ap=target/resources.ap_
if [ -f $ap ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $ap)" ]; then exit 0; fi
res=""; pkgs=com.lib.selnenia.push_notification
for d in "$aars"/*/; do
  [ -d $d/res ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages $pkgs -F $ap
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.selnenia.alfaroaming\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$ap" > target/test-classes/com/android/tools/test_config.properties
