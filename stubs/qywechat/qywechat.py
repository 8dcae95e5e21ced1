#!/usr/bin/env python3
"""Stand-in for the WeChat Work (企业微信) API used by the system service (002_system).

This is NOT the real service. It answers only the calls that
002_system's client/QywechatClient.java makes, keeps everything in memory
(lost when it stops) and shapes its JSON as the real API does:

  GET  /cgi-bin/gettoken?corpid=&corpsecret=        token per (corp id, secret), expires_in 7200
  POST /cgi-bin/department/create|update            departments (id assigned when not given)
  GET  /cgi-bin/department/delete?id=               delete an empty department
  GET  /cgi-bin/department/list                     all departments
  GET  /cgi-bin/user/simplelist?department_id=&fetch_child=   members (of sub-departments too with fetch_child=1)
  POST /cgi-bin/appchat/create|update, GET /cgi-bin/appchat/get?chatid=   app chats and their members
  POST /cgi-bin/appchat/send, /cgi-bin/message/send  messages, accepted and kept

Every call but gettoken needs ?access_token= of a token it issued (else errcode 40014).
Departments and members at start come from --members FILE:
  {"department": [{"id", "name", "parentid", "order"}], "userlist": [{"userid", "name", "department": [ids]}]}
Department 1 (the root) always exists.

  python3 qywechat.py [--port 9300] [--corpid qms-corp] [--corpsecret qms-contact-secret] [--members members.json]
"""
import argparse
import json
import re
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

TOKEN_SECONDS = 7200
lock = threading.Lock()
corp_ids, corp_secrets = set(), set()
tokens = {}        # access_token -> (corpid, secret, expires_at)
departments = {}   # id -> {"id", "name", "parentid", "order"}
members = []       # [{"userid", "name", "department": [ids]}]
chats = {}         # chatid -> {"chatid", "name", "owner", "userlist"}
sent = []          # messages accepted


def err(code, msg):
    return {"errcode": code, "errmsg": msg}


def ok(**fields):
    return dict(err(0, "ok"), **fields)


def gettoken(q, body):
    corpid, secret = q.get("corpid"), q.get("corpsecret")
    if not corpid:
        return err(41002, "corpid missing")
    if corpid not in corp_ids:
        return err(40013, "invalid corpid")
    if not secret:
        return err(41004, "corpsecret missing")
    if secret not in corp_secrets:
        return err(40001, "invalid credential")
    now = time.time()
    for token, (c, s, expires_at) in tokens.items():
        if (c, s) == (corpid, secret) and expires_at > now:
            return ok(access_token=token, expires_in=int(expires_at - now))
    token = secrets.token_urlsafe(48)
    tokens[token] = (corpid, secret, now + TOKEN_SECONDS)
    return ok(access_token=token, expires_in=TOKEN_SECONDS)


def department_create(q, d):
    name, parentid, dept_id = d.get("name"), d.get("parentid"), d.get("id")
    if not name or len(name) > 64:
        return err(60001, "department name length invalid")
    if parentid not in departments:
        return err(60004, "parent department not found")
    if dept_id in departments or any(x["parentid"] == parentid and x["name"] == name for x in departments.values()):
        return err(60008, "department id or name existed")
    if dept_id is None:
        dept_id = max(departments) + 1
    departments[dept_id] = {"id": dept_id, "name": name, "parentid": parentid, "order": d.get("order") or 0}
    return ok(id=dept_id)


def department_update(q, d):
    dept = departments.get(d.get("id"))
    if dept is None:
        return err(60003, "department not found")
    if d.get("parentid") is not None and d["parentid"] not in departments:
        return err(60004, "parent department not found")
    for key in ("name", "parentid", "order"):
        if d.get(key) is not None:
            dept[key] = d[key]
    return ok()


def department_delete(q, body):
    dept_id = to_int(q.get("id"))
    if dept_id not in departments:
        return err(60003, "department not found")
    if any(x["parentid"] == dept_id for x in departments.values()):
        return err(60006, "department has sub departments")
    if any(dept_id in m["department"] for m in members):
        return err(60005, "department has members")
    del departments[dept_id]
    return ok()


def department_list(q, body):
    return ok(department=[departments[i] for i in sorted(departments)])


def user_simplelist(q, body):
    dept_id = to_int(q.get("department_id"))
    if dept_id not in departments:
        return err(60003, "department not found")
    wanted = {dept_id}
    if q.get("fetch_child") == "1":
        grown = True
        while grown:
            more = {x["id"] for x in departments.values() if x["parentid"] in wanted}
            grown = not more <= wanted
            wanted |= more
    return ok(userlist=[m for m in members if wanted & set(m["department"])])


def unknown_users(ids):
    known = {m["userid"] for m in members}
    return [u for u in ids if u not in known]


def appchat_create(q, d):
    chatid, userlist, owner = d.get("chatid"), d.get("userlist") or [], d.get("owner")
    if chatid is not None and not re.fullmatch(r"[0-9a-zA-Z]{1,32}", chatid):
        return err(86001, "invalid chatid")
    if chatid in chats:
        return err(86215, "chatid existed")
    userlist = list(dict.fromkeys(userlist))
    if not 2 <= len(userlist) <= 2000:
        return err(86006, "chat member count invalid")
    if unknown_users(userlist + ([owner] if owner else [])):
        return err(86216, "invalid chat member userid")
    chatid = chatid or secrets.token_hex(16)
    chats[chatid] = {"chatid": chatid, "name": (d.get("name") or "")[:50], "owner": owner or userlist[0],
                     "userlist": userlist}
    return ok(chatid=chatid)


def appchat_update(q, d):
    chat = chats.get(d.get("chatid"))
    if chat is None:
        return err(86003, "chatid not exist")
    add, remove, owner = d.get("add_user_list") or [], d.get("del_user_list") or [], d.get("owner")
    if unknown_users(add + ([owner] if owner else [])):
        return err(86216, "invalid chat member userid")
    userlist = [u for u in dict.fromkeys(chat["userlist"] + add) if u not in remove]
    if len(userlist) < 2:
        return err(86006, "chat member count invalid")
    chat["userlist"] = userlist
    if d.get("name") is not None:
        chat["name"] = d["name"][:50]
    if owner:
        chat["owner"] = owner
    return ok()


def appchat_get(q, body):
    chat = chats.get(q.get("chatid"))
    if chat is None:
        return err(86003, "chatid not exist")
    return ok(chat_info=chat)


def message_body_error(d):
    msgtype = d.get("msgtype")
    if not msgtype or not isinstance(d.get(msgtype), dict):
        return err(40008, "invalid message type")
    if msgtype == "text" and not d["text"].get("content"):
        return err(44004, "empty content")
    return None


def appchat_send(q, d):
    if d.get("chatid") not in chats:
        return err(86003, "chatid not exist")
    problem = message_body_error(d)
    if problem:
        return problem
    keep("appchat " + d["chatid"], d)
    return ok()


def message_send(q, d):
    if d.get("agentid") is None:
        return err(41011, "agentid missing")
    problem = message_body_error(d)
    if problem:
        return problem
    split = lambda s: [x for x in (s or "").split("|") if x]
    users, parties, tags = split(d.get("touser")), split(d.get("toparty")), split(d.get("totag"))
    known_users = {m["userid"] for m in members}
    if users == ["@all"]:
        users = sorted(known_users)
    bad_users = [u for u in users if u not in known_users]
    bad_parties = [p for p in parties if to_int(p) not in departments]
    if len(bad_users) == len(users) and len(bad_parties) == len(parties):
        return err(81013, "user & party & tag all invalid")
    msgid = keep("message to users %s parties %s" % ("|".join(u for u in users if u not in bad_users),
                                                      "|".join(p for p in parties if p not in bad_parties)), d)
    return ok(invaliduser="|".join(bad_users), invalidparty="|".join(bad_parties), invalidtag="|".join(tags),
              msgid=msgid)


def keep(to, d):
    msgid = secrets.token_hex(12)
    sent.append({"msgid": msgid, "to": to, "message": d, "time": int(time.time())})
    print("kept message %d (%s): %s" % (len(sent), to, json.dumps(d, ensure_ascii=False)), file=sys.stderr)
    return msgid


def to_int(s):
    try:
        return int(s)
    except (TypeError, ValueError):
        return None


ROUTES = {
    ("GET", "/cgi-bin/gettoken"): gettoken,
    ("POST", "/cgi-bin/department/create"): department_create,
    ("POST", "/cgi-bin/department/update"): department_update,
    ("GET", "/cgi-bin/department/delete"): department_delete,
    ("GET", "/cgi-bin/department/list"): department_list,
    ("GET", "/cgi-bin/user/simplelist"): user_simplelist,
    ("POST", "/cgi-bin/appchat/create"): appchat_create,
    ("POST", "/cgi-bin/appchat/update"): appchat_update,
    ("GET", "/cgi-bin/appchat/get"): appchat_get,
    ("POST", "/cgi-bin/appchat/send"): appchat_send,
    ("POST", "/cgi-bin/message/send"): message_send,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")

    def answer(self, method):
        url = urlparse(self.path)
        route = ROUTES.get((method, url.path))
        if route is None:
            return self.reply(404, err(404, "not found: %s %s" % (method, url.path)))
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with lock:
            try:
                body = json.loads(raw or "{}") if method == "POST" else {}
                if not isinstance(body, dict):
                    raise ValueError
            except ValueError:
                return self.reply(200, err(47001, "data format error"))
            if route is not gettoken:
                token = tokens.get(q.get("access_token"))
                if not q.get("access_token"):
                    return self.reply(200, err(41001, "access_token missing"))
                if token is None:
                    return self.reply(200, err(40014, "invalid access_token"))
                if token[2] <= time.time():
                    return self.reply(200, err(42001, "access_token expired"))
            self.reply(200, route(q, body))

    def reply(self, status, data):
        out = json.dumps(data, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


def main():
    p = argparse.ArgumentParser(description="Stand-in for the WeChat Work API (not the real service)")
    p.add_argument("--port", type=int, default=9300)
    p.add_argument("--corpid", action="append", help="accepted corp id(s), repeatable or comma list (default qms-corp)")
    p.add_argument("--corpsecret", action="append",
                   help="accepted secret(s), repeatable or comma list (default qms-contact-secret)")
    p.add_argument("--members", help="JSON file with the departments and members at start")
    a = p.parse_args()
    for given, default, into in ((a.corpid, "qms-corp", corp_ids), (a.corpsecret, "qms-contact-secret", corp_secrets)):
        into.update(x.strip() for v in (given or [default]) for x in v.split(",") if x.strip())
    start = {}
    if a.members:
        with open(a.members, encoding="utf-8") as f:
            start = json.load(f)
    departments[1] = {"id": 1, "name": "root", "parentid": 0, "order": 0}
    for d in start.get("department", []):
        departments[d["id"]] = {"id": d["id"], "name": d["name"], "parentid": d.get("parentid", 1),
                                "order": d.get("order", 0)}
    for m in start.get("userlist", []):
        members.append({"userid": m["userid"], "name": m["name"], "department": m.get("department", [1])})
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    print("WeChat Work API stand-in on port %d: corp ids %s, %d departments, %d members"
          % (a.port, sorted(corp_ids), len(departments), len(members)), file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
