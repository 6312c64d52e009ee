#!/bin/sh
# Makes the backend stand-in's TLS files at build time. Usage: sh make-certs.sh OUTDIR
# Self-signed server certificate (PKCS12 key store) + JKS trust store for the HTTPS tests.
# Does nothing when both files already exist.
set -e
d="$1"
[ -f "$d/server.p12" ] && [ -f "$d/truststore.jks" ] && exit 0
rm -rf "$d"
mkdir -p "$d"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=www.vpnserver.example" \
  -ext "SAN=dns:www.vpnserver.example,dns:vpnserver.example,dns:www.backend.example,dns:*.vpnserver.example" \
  -storetype PKCS12 -keystore "$d/server.p12" -storepass changeit
keytool -exportcert -rfc -alias server -storetype PKCS12 -keystore "$d/server.p12" \
  -storepass changeit -file "$d/server.crt"
keytool -importcert -noprompt -alias vpnserver -file "$d/server.crt" \
  -storetype JKS -keystore "$d/truststore.jks" -storepass changeit
