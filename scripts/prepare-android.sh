#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes go to target/classes) and makes R and
# target/app.ap_ with Debian's aapt from src/main/res and the AARs' resources.
set -e
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p target/aar target/classes target/generated-sources/r
for f in target/aarfiles/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "target/aar/$n" ] && continue
  unzip -qo "$f" -d "target/aar/$n"
  if [ -f "target/aar/$n/classes.jar" ]; then
    unzip -qo "target/aar/$n/classes.jar" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  for j in target/aar/$n/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d target/classes -x 'META-INF/*' || [ $? -eq 11 ]
  done
done
res=(); pkgs=()
for r in target/aar/*/res; do
  [ -n "$(ls -A "$r")" ] || continue
  # androidx repeats the support library's resources: only its R classes are made
  case "$r" in target/aar/androidx.*) ;; *) res+=(-S "$r") ;; esac
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$r")/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -A src/main/assets \
  -J target/generated-sources/r -F target/app.ap_
