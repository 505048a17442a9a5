#!/usr/bin/env python3
"""Stand-in for the app's API (the host in AppConstants), for runs and tests on this machine.

It answers every URL that AppConstants builds, in the API's {"meta": {"code", "message"}, "data"}
envelope, computing each answer from data.json beside it (read anew on each request): the project
list with its property_type, city and area filters, one project, areas, cities, the cities of an
area, the About Us and privacy policy HTML, the notifications and one notification. An unknown id
gets meta.code 400 with a message. It also serves what the data names: /img/NAME.png is a solid
image whose colour comes from NAME, /video/NAME.mp4 the app's intro clip. Paths in the data that
start with /img/ or /video/ are sent as addresses on this server.

Usage: python3 stubs/api/server.py [PORT]   (127.0.0.1, port 8080 by default)
"""
import json
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data.json')
CLIP = os.path.join(HERE, '..', '..', 'src', 'main', 'res', 'raw', 'intro.mp4')


def solid_png(name, width=320, height=200):
    colour = zlib.crc32(name.encode()).to_bytes(4, 'big')[:3]
    rows = (b'\x00' + colour * width) * height

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    header = struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', header) + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


def find(items, key, value):
    return next((item for item in items if str(item[key]) == value), None)


def answer(data, parts, query):
    """Returns (meta code, message, data) for an API path split on '/'."""
    route = parts[0] if parts else ''
    arg = parts[-1] if len(parts) > 1 else None
    if route == 'projects' and arg is None:
        filters = {'property_type': 'property_type', 'city': 'city_id', 'area': 'area_id'}
        projects = [p for p in data['projects']
                    if all(str(p[field]) == query[name] for name, field in filters.items() if name in query)]
        return 200, 'OK', projects
    if route == 'projects' and parts[1:2] == ['single_project']:
        project = find(data['projects'], 'proj_id', arg)
        return (200, 'OK', project) if project else (400, 'No project with id %s.' % arg, None)
    if route == 'areas':
        return 200, 'OK', data['areas']
    if route == 'cities' and arg is None:
        return 200, 'OK', data['cities']
    if route == 'cities' and parts[1:2] == ['area']:
        return 200, 'OK', [c for c in data['cities'] if str(c['area_id']) == arg]
    if route in ('about', 'privacy_policy'):
        return 200, 'OK', {'content': data[route]}
    if route == 'notifications' and arg is None:
        return 200, 'OK', data['notifications']
    if route == 'notifications':
        notification = find(data['notifications'], 'id', arg)
        return (200, 'OK', notification) if notification else (400, 'No notification with id %s.' % arg, None)
    return 404, 'Not found.', None


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path.strip('/')
        if path.startswith('img/'):
            return self.send(200, solid_png(path), 'image/png')
        if path.startswith('video/'):
            with open(CLIP, 'rb') as clip:
                return self.send(200, clip.read(), 'video/mp4')
        with open(DATA, encoding='utf-8') as file:
            data = json.load(file)
        query = {name: values[0] for name, values in parse_qs(url.query).items()}
        parts = re.sub(r'^app/api/', '', path).split('/')
        code, message, body = answer(data, [part for part in parts if part], query)
        text = json.dumps({'meta': {'code': code, 'message': message}, 'data': body})
        text = re.sub(r'"/(img|video)/|,/(img|video)/', self.absolute, text)
        self.send(404 if code == 404 else 200, text.encode(), 'application/json')

    def absolute(self, match):
        lead = match.group(0)[0]
        return '%shttp://%s/%s/' % (lead, self.headers['Host'], match.group(1) or match.group(2))

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('API stand-in on http://127.0.0.1:%d/' % port, flush=True)
    server.serve_forever()
