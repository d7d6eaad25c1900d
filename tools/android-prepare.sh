#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes, runs Debian's aapt on the app's and the libraries' res,
# writes the resource apk Robolectric reads, and remaps the Kotlin Android Extensions plugin for kotlinc.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target/android
aars=$t/aars
mkdir -p "$t/aar" target/classes target/generated-sources/aapt

list=$(cd "$aars" && ls *.aar | sort)
if [ "$(cat target/classes/.android-aars 2>/dev/null)" != "$list" ]; then
  rm -rf target/classes "$t/aar"
  mkdir -p target/classes "$t/aar"
  for f in $list; do
    d=$t/aar/${f%.aar}
    unzip -qo "$aars/$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d target/classes -x 'META-INF/*'
    done
    # aapt v1 rejects the aapt2 shorthand <id name="x"/>
    [ -d "$d/res/values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d"/res/values/*.xml
  done
  echo "$list" > target/classes/.android-aars
fi

extra=com.bridatro.dancebugstudio:com.prilaren.si
res=(-S src/main/res)
for d in "$t"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    extra=$extra:$pkg
  elif [ -s "$d/R.txt" ]; then
    extra=$extra:$pkg
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# aapt runs only when the app's resources, assets, manifest or the AAR set changed (R stays, so javac can skip)
sig=$( (echo "$list"; find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -printf '%p %s %T@\n' 2>/dev/null | sort) | md5sum)
if [ "$sig" != "$(cat "$t/aapt.sig" 2>/dev/null)" ] || [ ! -f "$t/resources.ap_" ]; then
  rm -rf target/generated-sources/aapt "$t/aapt.sig"
  mkdir -p target/generated-sources/aapt
  aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/aapt -F "$t/resources.ap_"
  echo "$sig" > "$t/aapt.sig"
fi

plugin=$t/kotlin-android-extensions.jar
if [ ! -f "$plugin" ]; then
  tools=$t/tools
  java -cp "$tools/asm.jar:$tools/asm-tree.jar:$tools/asm-commons.jar" tools/UnshadeKotlinPlugin.java \
    "$tools/kotlin-android-extensions.jar" "$plugin"
fi
