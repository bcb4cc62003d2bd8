#!/usr/bin/env bash
# Makes, at build time, the stub school server's key (target/stub-server.jks) for the hosts the app
# names, and a trust store (target/stub-trust.jks) holding its certificate, which the test JVM and
# the start command trust through -Djavax.net.ssl.trustStore. No key is committed.
set -euo pipefail
cd "$(dirname "$0")/../target"
[ -f stub-trust.jks ] && exit 0
rm -f stub-server.jks stub.crt
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -keystore stub-server.jks \
  -storepass changeit -keypass changeit -dname "CN=erp.school-portal.example" \
  -ext "SAN=dns:erp.school-portal.example,dns:erp.school.example,dns:erp.campus.example,dns:localhost,ip:127.0.0.1" >/dev/null 2>&1
keytool -exportcert -alias stub -keystore stub-server.jks -storepass changeit -file stub.crt >/dev/null 2>&1
keytool -importcert -noprompt -alias stub -file stub.crt -keystore stub-trust.jks -storepass changeit >/dev/null 2>&1
