// Stand-in for the realtime bus feed (Socket.IO, event "update").
const fs = require('fs'), path = require('path'), { Server } = require('socket.io');
const port = +(process.env.REALTIME_PORT || 8091);
const interval = +(process.env.REALTIME_INTERVAL_MS || 3000);
const busesFile = process.env.BUSES_FILE || path.join(__dirname, 'data/buses.json');

function read() {
  try { return JSON.parse(fs.readFileSync(busesFile, 'utf8')); } catch (e) { console.error('buses: ' + e.message); return null; }
}

const srv = require('http').createServer();
const io = new Server(srv, { cors: { origin: '*' } });
io.on('connection', s => { const b = read(); if (b) s.emit('update', b); });
setInterval(() => { const b = read(); if (b) io.emit('update', b); }, interval);
srv.listen(port, '127.0.0.1', () => console.log('realtime on http://127.0.0.1:' + port));
