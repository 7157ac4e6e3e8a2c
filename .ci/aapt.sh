#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into <build>/aar, puts their classes into <build>/classes,
# and runs aapt once over the app's and the AARs' resources: R.java files into <build>/generated-sources/r,
# the resource package (with the assets) into <build>/resources.ap_.
set -euo pipefail
build=$1
cd "$(dirname "$0")/.."
rm -rf "$build/aar-x" "$build/generated-sources/r"
mkdir -p "$build/aar-x" "$build/classes" "$build/generated-sources/r"
res=() pkgs=()
for aar in "$build"/aar/*.aar; do
    d="$build/aar-x/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$build/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -J "$build/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$build/resources.ap_"
