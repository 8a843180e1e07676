#!/usr/bin/env bash
# Starts the server replacement (InvoiceServer.java) on 127.0.0.1:80 and :443; its log is
# target/stub-server/server.log. First it makes, when missing, the self-signed certificate of the
# app's hosts (target/stub-server/server.p12) and the trust store that the app's JVM is pointed at
# (target/stub-server/truststore.p12). "start.sh certs" only makes those two.
set -euo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
dir="$base/target/stub-server"
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/server.cer"
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -dname "CN=api.service.example" \
    -ext "SAN=dns:api.service.example,dns:app.example,dns:images.example,dns:app.fileserver.example,dns:www.invoice-portal.example" \
    -keystore "$dir/server.p12" -storepass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$dir/server.cer" -storetype PKCS12 \
    -keystore "$dir/truststore.p12" -storepass changeit >/dev/null 2>&1
fi
[ "${1:-}" = certs ] && exit 0
exec java "$base/stubs/server/InvoiceServer.java" "$dir/server.p12" "$base/stubs/server/invoices.csv" "$dir/server.log"
