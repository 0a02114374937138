"""Stand-in for the app's video server: answers each <name>.php of ApiService from state in memory,
seeded from data.json; its ad endpoints stand in for the ad service. python3 stubs/server.py [port]"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)
VIDEOS = {v["id"]: v for v in DATA["videos"]}
USERS = {}  # device id -> user id
STATE = {}  # user id -> its history, favourites and ad-free mark
REPORTS = []  # reviews, video errors and ads seen
PAGE = 10


class NotFound(Exception):
    pass


def arg(q, name):
    return q.get(name, [""])[0]


def known(q, name, ids):
    if arg(q, name) not in ids:
        raise NotFound("unknown " + name)
    return arg(q, name)


def user(q):
    return STATE[known(q, "userid", STATE)]


def video(q):
    return known(q, "videoid", VIDEOS)


def category(q, name):
    return int(known(q, name, [str(c["id"]) for c in DATA["categories"]]))


def where(field, value):
    return [v for v in VIDEOS.values() if v.get(field) == value]


def feed(q, videos, key="added"):
    """One page of the videos in the filter's audio, the most by key first (no key: as given)."""
    videos = [v for v in videos if arg(q, "filter") in ("", v["audio"])]
    if key:
        videos.sort(key=lambda v: v[key], reverse=True)
    offset = int(arg(q, "offset") or 0)
    return videos[offset:offset + PAGE]


def register(q):
    device = arg(q, "deviceid")
    if not device:
        raise NotFound("missing deviceid")
    if device not in USERS:
        USERS[device] = str(len(USERS) + 1)
        STATE[USERS[device]] = {"history": [], "favourites": [], "adfree": False}
    return USERS[device]


def settings(q):
    return dict(DATA["settings"], **({"ads_visibility": 0} if user(q)["adfree"] else {}))


def mark(q, key, on):
    u, vid = user(q), video(q)
    if vid in u[key]:
        u[key].remove(vid)
    if on:
        u[key].insert(0, vid)
    return "added" if on else "removed"


def toggle(q):
    on = video(q) not in user(q)["favourites"]
    mark(q, "favourites", on)
    return {"favourite": int(on), "videos": []}


def watch(q):
    mark(q, "history", True)
    VIDEOS[video(q)]["views"] += 1
    return "inserted"


def suggested(q):
    u, vid, cid = user(q), video(q), category(q, "categoryid")
    others = [v for v in where("category", cid) if v["id"] != vid]
    return {"favourite": int(vid in u["favourites"]), "videos": feed({}, others)}


def search(q):
    user(q)
    keyword = arg(q, "keyword").lower()
    return feed(q, [v for v in VIDEOS.values() if keyword and keyword in v["title"].lower()])


def notifications(q):
    user(q)
    return feed(q, where("notify", 1))


def newest_notification(q):
    videos = notifications(q)
    if not videos:
        raise NotFound("no notification video")
    return videos[0]


def ad_free(q):
    user(q)["adfree"] = True
    return "updated"


def note(what, q, *names):
    """Checks the ids among names, keeps the report and prints it."""
    for name, ids in (("userid", STATE), ("videoid", VIDEOS), ("adid", [DATA["ad"]["id"]])):
        if name in names:
            known(q, name, ids)
    REPORTS.append((what, {n: arg(q, n) for n in names}))
    print(*REPORTS[-1], flush=True)
    return "saved"


ENDPOINTS = {
    "getSettings": settings,
    "getUserId": register,
    "getTrendingVideos": lambda q: feed(q, list(VIDEOS.values()), "views"),
    "getLatestVideos": lambda q: feed(q, list(VIDEOS.values())),
    "getHomeVideos": lambda q: feed(q, [v for v in VIDEOS.values() if v["id"] not in user(q)["history"]]),
    "getHistoryVideos2": lambda q: feed(q, [VIDEOS[i] for i in user(q)["history"]], None),
    "removeHistoryVideo": lambda q: mark(q, "history", False),
    "getFavouriteVideos2": lambda q: feed(q, [VIDEOS[i] for i in user(q)["favourites"]], None),
    "setFavouriteVideo": toggle,
    "addFavouriteVideo": lambda q: mark(q, "favourites", True),
    "removeFavouriteVideo": lambda q: mark(q, "favourites", False),
    "getSearchVideos": search,
    "getCategories": lambda q: [c for c in DATA["categories"] if not c["parent_id"]],
    "getCategories2": lambda q: DATA["categories"],
    "getHomeVideosByCategoryId": lambda q: feed(q, where("category", category(q, "categoryid"))),
    "getHomeVideosBySubCategoryId": lambda q: feed(q, where("subcategory", category(q, "subcategoryid"))),
    "getSuggestedVideos2": suggested,
    "insertUserVideo": watch,
    "updateVideoError": lambda q: note("video error", q, "userid", "videoid", "reason"),
    "saveReview": lambda q: note("review", q, "userid", "review"),
    "aboutus": lambda q: DATA["about"],
    "updateOnServerThatUserMadeAdFree": ad_free,
    "getNotificationVideo": newest_notification,
    "getNotificationVideos": notifications,
    "getHDVideos": lambda q: feed(q, where("hd", 1)),
    "getAdsForVideoApp": lambda q: DATA["ad"],
    "updateAdsSeen": lambda q: note("ad seen", q, "uid", "adid"),
    "updateBackAdsSeen": lambda q: note("back ad seen", q, "uid", "adid"),
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        endpoint = ENDPOINTS.get(url.path.strip("/").removesuffix(".php"))
        try:
            if not endpoint:
                raise NotFound("no such endpoint")
            answer, status = endpoint(parse_qs(url.query)), 200
        except NotFound as e:
            answer, status = str(e), 404
        text = isinstance(answer, str)
        self.send_response(status)
        self.send_header("Content-Type", "text/plain" if text else "application/json")
        self.end_headers()
        self.wfile.write((answer if text else json.dumps(answer)).encode())


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"video server stand-in on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
