#!/usr/bin/env bash
# Stand-in server's certificate: a self-signed one for service.example, made once per build folder.
# The same keystore is the server's key and the run's trust store (javax.net.ssl.trustStore).
set -euo pipefail
[ -f "$1" ] || keytool -genkeypair -keystore "$1" -storepass changeit -keypass changeit -alias server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=service.example -ext SAN=dns:service.example >/dev/null 2>&1
