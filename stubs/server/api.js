// Stand-in for the app's REST API (incidents, images, users).
const http = require('http'), fs = require('fs'), path = require('path');
const port = +(process.env.API_PORT || 8090);
const incidentsFile = process.env.INCIDENTS_FILE || path.join(__dirname, 'data/incidents.json');
const imagesDir = process.env.IMAGES_DIR || path.join(__dirname, 'data/images');
const types = { '.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif', '.webp': 'image/webp' };
const users = [];

function send(res, code, body, type = 'application/json; charset=utf-8') {
  res.writeHead(code, { 'Content-Type': type });
  res.end(typeof body === 'string' || Buffer.isBuffer(body) ? body : JSON.stringify(body));
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://x'), p = url.pathname;
  if (req.method === 'GET' && p === '/incidents') {
    fs.readFile(incidentsFile, 'utf8', (err, text) => {
      let list;
      try { if (err) throw err; list = JSON.parse(text); } catch (e) { console.error(e.message); return send(res, 500, { error: 'incidents unavailable' }); }
      const base = 'http://' + (req.headers.host || '127.0.0.1:' + port) + '/images/';
      send(res, 200, { message: list.map(i => ({ ...i, imagen: i.imagen ? base + encodeURIComponent(i.imagen) : i.imagen })) });
    });
  } else if (req.method === 'GET' && p.startsWith('/images/')) {
    let name; try { name = path.basename(decodeURIComponent(p.slice(8))); } catch (e) { return send(res, 404, { error: 'not found' }); }
    fs.readFile(path.join(imagesDir, name), (err, data) => err ? send(res, 404, { error: 'not found' })
      : send(res, 200, data, types[path.extname(name).toLowerCase()] || 'application/octet-stream'));
  } else if (req.method === 'POST' && p === '/users') {
    let body = '';
    req.on('data', c => body += c).on('end', () => {
      let u;
      try { u = JSON.parse(body); if (!u || typeof u !== 'object') throw 0; } catch (e) { return send(res, 400, { error: 'bad JSON' }); }
      const user = { gcmId: u.gcmId, androidId: u.androidId };
      let i = users.findIndex(x => x.androidId === user.androidId);
      if (i < 0) i = users.push(user) - 1; else users[i] = user;
      send(res, 200, { id: i + 1, gcmId: user.gcmId });
    });
  } else if (req.method === 'GET' && p === '/users') {
    send(res, 200, users);
  } else send(res, 404, { error: 'not found' });
}).listen(port, '127.0.0.1', () => console.log('api on http://127.0.0.1:' + port));
