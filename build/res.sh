#!/usr/bin/env bash
# Puts each AAR's classes on the class path and links all resources with aapt into R.java and a resource APK.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r src/main/res
res=(-S src/main/res); pkgs=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$OLDPWD/$a")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$OLDPWD/$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
# f2/cook/Manifest.java is the project's own: keep no generated copy of it
rm -f $t/generated-sources/r/com/selvotra/f2/cook/Manifest.java
mkdir -p $t/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.selvotra.f2.cook > $t/classes/com/android/tools/test_config.properties
