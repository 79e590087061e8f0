#!/usr/bin/env bash
# Starts the MariaDB that src/main/resources/ioc/dao.js names: installs Debian's mariadb-server
# where it is missing, starts a private server where nothing answers on localhost:3306, and
# creates the database and its user. It can be run again.
set -euo pipefail
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
export PATH="$PATH:/usr/sbin"
data=/tmp/evaluate-mariadb
sock=$data/mysqld.sock
if ! mariadb-admin -h 127.0.0.1 -P 3306 ping >/dev/null 2>&1; then
    if [ ! -d "$data/db/mysql" ]; then
        mkdir -p "$data"
        mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$data/db" >/dev/null 2>&1
    fi
    nohup mariadbd --no-defaults --user="$(id -un)" --datadir="$data/db" --socket="$sock" \
        --port=3306 --bind-address=127.0.0.1 --pid-file="$data/mysqld.pid" >"$data/log" 2>&1 &
    for _ in $(seq 60); do
        mariadb-admin --socket="$sock" ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
# The private server's socket, or else the default one of a server that was already running.
client=(mariadb -u root)
[ -S "$sock" ] && client+=(--socket="$sock")
"${client[@]}" <<'SQL'
CREATE DATABASE IF NOT EXISTS evaluate CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'evaluate'@'localhost' IDENTIFIED BY 'evaluate';
CREATE USER IF NOT EXISTS 'evaluate'@'127.0.0.1' IDENTIFIED BY 'evaluate';
GRANT ALL ON evaluate.* TO 'evaluate'@'localhost', 'evaluate'@'127.0.0.1';
SQL
