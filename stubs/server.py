# Stand-in for the game server on 127.0.0.1:8700: answers {code, msg, data} computed from games.json, icons from the PNGs beside it
import json
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path
from urllib.parse import parse_qsl, urlparse

HERE = Path(__file__).parent
D = json.loads((HERE / 'games.json').read_text('utf-8'))
G = [dict(g, icon='icon%s.png' % g.get('id', '')) for g in D['games']]
tagged = lambda t: [g for g in G if t in g['tags']]

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = dict(parse_qsl(url.query))
        data = {
            '/home': {'banner': tagged('banner'), 'hot': tagged('hot'), 'feilei': [dict(c, games=tagged(c['id'])) for c in D['feilei']]},
            '/games': tagged(q.get('type')) or None,
            '/game': next((g for g in G if g.get('id') == q.get('id')), None),
            '/search': [g for g in G if q.get('key', '') in g['name']],
        }.get(url.path)
        answer = {'code': 200, 'msg': 'ok', 'data': data} if data is not None else {'code': 404, 'msg': '没有找到：' + url.query}
        self.send_response(200)
        self.end_headers()
        self.wfile.write((HERE / Path(url.path).name).read_bytes() if url.path.endswith('.png') else json.dumps(answer).encode())

HTTPServer(('127.0.0.1', 8700), Handler).serve_forever()
