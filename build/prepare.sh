#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, builds the
# resources with Debian's aapt into R.java and the resource APK that Robolectric reads,
# and copies the sources that compile (src/main/java and stubs/ less the left-out list)
# into target/included.
# Usage: prepare.sh FRAMEWORK_RES_APK LEFT_OUT_LIST
set -euo pipefail
cd "$(dirname "$0")/.."
fw="$1"; left_out="$2"
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r

unpack() { # aar-file dest-root classes-dir
  local f="$1" name d
  name=$(basename "$f" .aar); d="$2/$name"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    if [ -d "$d/res" ]; then
      # aapt 10 rejects some newer AAR XML: rewrite those forms.
      find "$d/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
      find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#="@id/#="@+id/#g'
    fi
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$3" && unzip -q -o "$OLDPWD/$j" -x 'META-INF/*' 2>/dev/null || [ $? -eq 1 ] )
  done
  return 0
}
for f in $t/aar-files/*.aar; do [ -e "$f" ] && unpack "$f" $t/aar $t/classes; done
for f in $t/aar-test-files/*.aar; do [ -e "$f" ] && unpack "$f" $t/aar $t/test-classes; done

# Resources: the app's own res plus every AAR's, R for com.iliaohl and each AAR package.
args=(-S src/main/res); pkgs="com.obdario:com.rensavio.obdario.commonlibrary"
for d in $t/aar/*/; do
  n=$(basename "$d")
  [ -f "$t/aar-files/$n.aar" ] || continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" "${args[@]}" \
  "${assets[@]}" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"

# The sources that come into the build.
rm -rf $t/included; mkdir -p $t/included
cp -r src/main/java $t/included/java
if [ -d stubs ]; then cp -r stubs $t/included/stubs; else mkdir -p $t/included/stubs; fi
if [ -f "$left_out" ]; then
  while IFS= read -r f; do
    [ -z "$f" ] && continue
    case "$f" in
      src/main/java/*) rm -f "$t/included/java/${f#src/main/java/}" ;;
      stubs/*) rm -f "$t/included/stubs/${f#stubs/}" ;;
    esac
  done < "$left_out"
fi
