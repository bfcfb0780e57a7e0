#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the aars that Maven copied to target/aar, puts
# their classes into target/classes, and has Debian's aapt make R (package net.dalrevio, plus each
# library's own R) and target/app.apk, the resources Robolectric reads.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/r && mkdir -p $t/classes $t/r
res=(-S src/main/res)
pkgs=
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then
    # aapt v1 takes an id only as <item type="id">
    grep -rlZ '<id name' "$d/res" | xargs -0r sed -i 's/<id name=/<item type="id" name=/g'
    res+=(-S "$d/res")
  fi
  [ ! -s "$d/R.txt" ] || pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package net.dalrevio \
  --extra-packages "${pkgs#:}" "${res[@]}" -J $t/r -F $t/app.apk
javac -nowarn -d $t/classes $(find $t/r -name '*.java')
