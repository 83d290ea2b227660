#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each AAR in $1 and puts its classes into $2;
# with a third argument "aapt" it also links the app's resources with the AARs' into R.java and
# target/resources.ap_ (Debian's aapt; Robolectric reads resources and assets from that file).
set -euo pipefail
aars=$1 classes=$2 top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
[ "${3:-}" = aapt ] || exit 0
# aapt 10 can't read AAPT2's <aapt:attr> in these three of design's drawables.
rm -f "$aars"/*/res/drawable-v21/{avd_show_password,avd_hide_password,design_password_eye}.xml
mkdir -p "$top/target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -A "$top/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$top/target/generated-sources/r" -F "$top/target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
