#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs that the dependency plugin
# copied on the class path, then compiles the app's res/ with the AARs' res/ into R.java (one
# for the app and one for each library package with resources) and into the resource apk, with
# the assets, that Robolectric reads.
set -euo pipefail
target=$1
framework_res=$2
project=$(cd "$(dirname "$0")/.." && pwd)

unpack() { # $1 folder of AARs, $2 class output folder
  mkdir -p "$2"
  find "$1" -name '*.aar' | sort | while read -r aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -q -o "$dir/classes.jar" -d "$2"
  done
}
unpack "$target/aar/main" "$target/classes"
[ ! -d "$target/aar/test" ] || unpack "$target/aar/test" "$target/test-classes"

res=(-S "$project/src/main/res")
packages=()
for aar in $(find "$target/aar/main" -name '*.aar' | sort); do
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -0 jpg \
  -M "$project/src/main/AndroidManifest.xml" -I "$framework_res" \
  "${res[@]}" -A "$project/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
