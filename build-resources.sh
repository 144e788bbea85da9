#!/usr/bin/env bash
# Unpacks the classes of each AAR that Maven copied into target/aars into target/classes and
# builds R and the resource table with Debian's aapt (called by exec-maven-plugin).
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")"
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d target/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 reads no <id name="x"/> in values; write it as an item.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ "$pkg" != "androidx.cardview" ] && packages+=("$pkg")
  fi
done
rm -rf target/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
