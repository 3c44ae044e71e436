#!/usr/bin/env bash
# Puts the classes of every unpacked AAR on the class path and runs aapt over the
# app's resources and those of the AARs: R classes in target/generated-sources/r,
# the resource table in target/resources.ap_.
set -euo pipefail
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; }
done
res_args=()
pkgs=()
for d in "$T"/aar/*/; do
  name=$(basename "$d")
  dest="$T/classes"
  case "$name" in androidx.test*) dest="$T/test-classes" ;; esac
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] || continue
    # the camera scan of zxing-lite needs CameraX, which is not served: stubs/ has its stand-in
    unzip -qo "$jar" -d "$dest" -x 'META-INF/*' 'com/king/zxing/CameraScan*' 'com/king/zxing/DefaultCameraScan*' || [ $? -eq 11 ]
  done
  [ "$dest" = "$T/test-classes" ] && continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=(butterknife)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
