#!/bin/bash
# Unpacks the resolved AARs (Maven puts none on a class path): classes into target/classes
# (test-scope ones into target/test-classes), then makes R with aapt from the app's and the AARs' resources.
set -e
out=target/aars; rm -rf "$out"; mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res=(); pkgs=(); n=0
unpack() { # $1: ':'-joined AARs, $2: classes folder
  IFS=: read -ra list <<< "$1"
  for aar in "${list[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n+1)); d="$out/$n"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
    if [ "$2" = target/classes ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$1" target/classes
unpack "$2" target/test-classes
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/resources.ap_
