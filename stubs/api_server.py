#!/usr/bin/env python3
# Stand-in for the library's remote REST API server and its sign-in: every request counts as
# from the one account in the data file. Standard library only; state is kept in memory.
"""Usage:
    python3 stubs/api_server.py [PORT] [DATA]      (defaults: 8000, stubs/data.json)

Serves /api/user/, /api/registration-confirm/, /api/registration-confirm/resend/,
/api/statistic/ and /api/sources/ on localhost. The confirmation codes it makes are printed on
standard output, standing in for the message that would carry them."""
import datetime
import json
import os
import random
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

GENDERS = ("male", "female", "undefined")
INTERESTS = ("Gambling", "Games", "Finance", "Entertainment", "Shopping", "Utilities", "Fitness", "Other")
COUNTERS = ("views", "clicks", "actions", "bonuses", "balance")


class Refusal(Exception):
    def __init__(self, status, body):
        super().__init__(status)
        self.status, self.body = status, body


def invalid(field, message):
    return Refusal(400, {field: [message]})


def day(query, name):
    """The yyyy-MM-dd date given as name, or None when it is left out."""
    value = query.get(name, [None])[0]
    try:
        if value is None or datetime.datetime.strptime(value, "%Y-%m-%d").strftime("%Y-%m-%d") == value:
            return value
    except ValueError:
        pass
    raise invalid(name, "date must be yyyy-MM-dd")


class State:
    def __init__(self, data):
        self.account = dict(data["account"])
        self.sources = data["sources"]
        self.rows = data["statistic"]
        self.confirmed = False
        self.new_code()

    def new_code(self):
        self.code = "%06d" % random.randrange(1000000)
        print("confirmation code for %s: %s" % (self.account["username"], self.code), flush=True)

    def user(self):
        return dict(self.account, confirmed=self.confirmed)

    def save_user(self, body):
        username, gender, interests = body.get("username"), body.get("gender"), body.get("interests")
        if not isinstance(username, str) or not username.strip():
            raise invalid("username", "may not be blank")
        if gender not in GENDERS:
            raise invalid("gender", "must be one of " + ", ".join(GENDERS))
        if not isinstance(interests, list) or any(i not in INTERESTS for i in interests):
            raise invalid("interests", "each must be one of " + ", ".join(INTERESTS))
        self.account.update(username=username, gender=gender, interests=interests)
        return self.user()

    def check_account(self, body, *fields):
        """Refuses ids and fields not of the account, and everything once it is confirmed."""
        for field in ("id",) + fields:
            if str(body.get(field)) != str(self.account[field]):
                raise invalid(field, "does not match the account")
        if self.confirmed:
            raise Refusal(403, {"reason": "registration already confirmed"})

    def confirm(self, body):
        self.check_account(body)
        if body.get("code") != self.code:
            raise invalid("code", "wrong confirmation code")
        self.confirmed = True
        return {}

    def resend(self, body):
        self.check_account(body, "username")
        self.new_code()
        return {}

    def statistic(self, query):
        low, high = day(query, "date_from"), day(query, "date_to")
        rows = [r for r in self.rows if (not low or r["date"] >= low) and (not high or r["date"] <= high)]
        totals = {name: sum(r[name] for r in rows) for name in COUNTERS}
        totals["balance"] = round(totals["balance"], 2)
        return totals

    def list_sources(self, query):
        username = query.get("username", [""])[0]
        return [s for s in self.sources if not username or s["username"] == username]


class Handler(BaseHTTPRequestHandler):
    state = None

    def route(self, method):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        routes = {
            ("GET", "/api/user/"): lambda: self.state.user(),
            ("PUT", "/api/user/"): lambda: self.state.save_user(self.json_body()),
            ("POST", "/api/registration-confirm/"): lambda: self.state.confirm(self.json_body()),
            ("POST", "/api/registration-confirm/resend/"): lambda: self.state.resend(self.json_body()),
            ("GET", "/api/statistic/"): lambda: self.state.statistic(query),
            ("GET", "/api/sources/"): lambda: self.state.list_sources(query),
        }
        action = routes.get((method, url.path))
        try:
            if action is None:
                raise Refusal(404, {"detail": "not found"})
            self.answer(200, action())
        except Refusal as refusal:
            self.answer(refusal.status, refusal.body)

    def json_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"null")
        except ValueError:
            body = None
        if not isinstance(body, dict):
            raise invalid("body", "must be a JSON object")
        return body

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.route("GET")

    def do_PUT(self):
        self.route("PUT")

    def do_POST(self):
        self.route("POST")


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
    with open(path) as f:
        Handler.state = State(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving http://localhost:%d/api/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
