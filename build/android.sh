#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks the AARs that Maven copied to target/aar (Maven puts no AAR
# on a class path), links the resources with Debian's aapt into R sources and a resource APK, and writes
# Robolectric's test_config.properties, the hosts file and the certificate that point the app's host
# names at the stand-in server on this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-x" "$t/assets" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/assets" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  case $d in */monitor-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -q -o "$d/classes.jar" -d "$out"
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/assets/"; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt 10 rejects the short <id name="x"/> form.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A "$t/assets" \
  -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=calvivex.pustak
END
echo "127.0.0.1 lms.learning.example books.example portal.example localhost" > "$t/hosts"
if [ ! -f "$t/trust.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=stand-in-server -keyout "$t/server-key.pem" \
    -out "$t/server.pem" -addext subjectAltName=DNS:lms.learning.example,DNS:books.example,DNS:portal.example 2>/dev/null
  keytool -importcert -noprompt -alias stand-in-server -file "$t/server.pem" -keystore "$t/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
