#!/usr/bin/env python3
"""Stand-in for the learning platform's server, which can't be had here.

Serves the paths the app calls over HTTPS on 127.0.0.1:443 from stubs/data.json and stubs/uploads/,
with the certificate that build/android.sh makes in target/. The test JVM's hosts file points the
app's host names at it. It stops when the process that started it (Maven) ends, or after an hour.
Access codes unlock books per phone for the life of the server.
"""
import json, os, ssl, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(HERE, '..', 'target')
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
UNLOCKED = {}  # phone -> set of book_ids


def public(book):
    return {k: v for k, v in book.items() if k != 'access_code'}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json'):
        if not isinstance(body, bytes):
            body = (body if isinstance(body, str) else json.dumps(body)).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == '/ws/pustak_list.php':
            mine = UNLOCKED.get(q.get('phone', ''), set())
            self.send(200, [public(b) for b in DATA['books'] if not b['access_code'] or b['book_id'] in mine])
        elif url.path == '/ws/pustak_index.php':
            index_id = q.get('index_id', 'null')
            if index_id not in ('', 'null'):
                self.send(200, [f for f in DATA['files'] if f['index_id'] == index_id])
            else:
                self.send(200, [i for i in DATA['index'] if i['book_id'] == q.get('book_id')])
        elif url.path == '/pustak/contact.php':
            self.send(200, '<html><body><h1>Contact us</h1><p>Write to help@learning.example or call 1800 000 000.'
                           '</p><p>Your number: %s</p></body></html>' % q.get('mobile', ''), 'text/html')
        elif url.path.startswith('/assets/uploads/'):
            root = os.path.realpath(os.path.join(HERE, 'uploads'))
            path = os.path.realpath(os.path.join(root, url.path[len('/assets/uploads/'):]))
            if path.startswith(root + os.sep) and os.path.isfile(path):
                kind = {'.png': 'image/png', '.pdf': 'application/pdf'}.get(os.path.splitext(path)[1], 'application/octet-stream')
                with open(path, 'rb') as f:
                    self.send(200, f.read(), kind)
            else:
                self.send(404, 'not found', 'text/plain')
        else:
            self.send(404, 'not found', 'text/plain')

    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        if url.path != '/ws/pustakccess.php':
            return self.send(404, 'not found', 'text/plain')
        code, mobile = form.get('acode', ''), form.get('mobile', '')
        book = next((b for b in DATA['books'] if b['access_code'] and b['access_code'] == code), None)
        if not mobile:
            self.send(200, {'ErrorStatus': 'failed', 'ErrorMessage': 'No mobile number given'})
        elif book is None:
            self.send(200, {'ErrorStatus': 'failed', 'ErrorMessage': 'Invalid access code'})
        else:
            UNLOCKED.setdefault(mobile, set()).add(book['book_id'])
            self.send(200, {'ErrorStatus': 'success', 'ErrorMessage': book['title'] + ' is unlocked'})


def stop_with_parent():
    parent, end = os.getppid(), time.time() + 3600
    while os.getppid() == parent and time.time() < end:
        time.sleep(1)
    os._exit(0)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(TARGET, 'server.pem'), os.path.join(TARGET, 'server-key.pem'))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=stop_with_parent, daemon=True).start()
    server.serve_forever()
