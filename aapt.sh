#!/usr/bin/env bash
# Run by the Maven build from target/: puts each AAR's classes in target/classes, and has aapt make
# R for the app and for every library with resources, and the resource APK that Robolectric loads.
set -e
src=$1
rm -rf aar gen
mkdir -p aar gen classes
pkgs=
res=
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*'; fi
  if [ -s "$d/R.txt" ]; then pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); fi
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -M "$src/AndroidManifest.xml" \
  -S "$src/res" $res -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.apk
