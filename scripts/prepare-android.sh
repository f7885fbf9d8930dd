#!/usr/bin/env bash
# Does for the Maven build what Gradle's Android plugin would: copies src/main/java, less the files on
# the README's "Left out of the build" list, to target/src-in; unpacks the AARs that pom.xml copies to
# target/aars (classes into target/classes, resources to aapt); has Debian's aapt compile src/main/res
# with theirs into R classes (one per package) and an apk that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/src-in"; cp -r "$base/src/main/java" "$target/src-in"
sed -n '/^## Left out of the build/,/^## [^L]/p' "$base/README.md" | { grep -oP '^- `\K[^`]+' || true; } |
  while read -r f; do rm -f "$target/src-in/$f"; done
# local tries, never committed: target/left-out.local drops more files, target/bring-in.local brings listed ones back
[ -f "$target/left-out.local" ] && while read -r f; do rm -f "$target/src-in/$f"; done < "$target/left-out.local"
[ -f "$target/bring-in.local" ] && while read -r f; do mkdir -p "$(dirname "$target/src-in/$f")"; cp "$base/src/main/java/$f" "$target/src-in/$f"; done < "$target/bring-in.local"

x=$target/aar-x; rm -rf "$x"; mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools"
res=(); pkgs=(framework com.vs.tibet.selfdrivingtour com.vs.android.vs_common)
for a in "$target"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$x/$n; unzip -q -o "$a" -d "$d"
  out=$target/classes; [[ $n == test-monitor ]] && out=$target/test-classes
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # API 29's aapt reads <item type="id"/> but not <id/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    # nor ids a layout names before it declares them
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res"); pkgs+=("$(grep -oP 'package="\K[^"]+' "$d/AndroidManifest.xml")")
  fi
done

# Some SDKs' classes (the WeChat SDK's, Umeng's: Java 7, built for Android) carry no stack maps, which a JVM verifier
# wants of Java 7 classes; marked as Java 6 classes they are verified the older way, by type inference
python3 - "$target/classes" <<'PY'
import os, sys
for d, _, names in os.walk(sys.argv[1]):
    for n in names:
        p = os.path.join(d, n)
        b = bytearray(open(p, 'rb').read()) if n.endswith('.class') else b''
        if b[6:8] == b'\x00\x33' and b'StackMapTable' not in b:
            b[7] = 50
            open(p, 'wb').write(b)
PY

# SmartRefreshLayout's AARs are built against the old support library
python3 "$base/scripts/jetify.py" "$target/classes/com/scwang"

gen=$target/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" -J "$gen" -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.garvaren.trip
P
