#!/usr/bin/env bash
# Stand-in for the two databases that the loader writes to (they can't be had here): installs
# Debian's postgresql when it is missing, starts a throwaway cluster as the postgres user on
# 127.0.0.1:54318, creates the primary (d318_primar) and secondary (d318_secundar) databases and
# loads d318.sql into both. Running it again is harmless.
set -euo pipefail
sql=$(cd "$(dirname "$0")" && pwd)/d318.sql
port=54318
data=/tmp/d318-pg
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
bin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
ca_postgres() { (cd /tmp && runuser -u postgres -- "$@"); }
# Only a server that answers on the port counts: a cluster left by an earlier run (its postmaster.pid
# may name a PID now reused) is made anew, with its socket in its own folder.
if ! "$bin/pg_isready" -q -h 127.0.0.1 -p "$port"; then
  rm -rf "$data" && mkdir -p "$data" && chown postgres "$data"
  ca_postgres "$bin/initdb" -D "$data" -A trust -U postgres >/dev/null
  ca_postgres "$bin/pg_ctl" -D "$data" -l "$data/log" -w -o "-h 127.0.0.1 -p $port -k $data" start >/dev/null \
    || { cat "$data/log"; exit 1; }
fi
psql() { PGOPTIONS="-c client_min_messages=warning" "$bin/psql" -h 127.0.0.1 -p "$port" -U postgres -v ON_ERROR_STOP=1 -q "$@"; }
for db in d318_primar d318_secundar; do
  [ -n "$(psql -d postgres -tAc "select 1 from pg_database where datname = '$db'")" ] || psql -d postgres -c "create database $db"
  psql -d "$db" -f "$sql"
done
echo "PostgreSQL on 127.0.0.1:$port: d318_primar, d318_secundar"
