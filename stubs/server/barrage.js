// Stand-in for the live barrage (danmaku) room server: a socket.io 2.x server, started by the Java
// stand-in (ServerStandIn.startBarrage) as `node barrage.js <port> <http-port>` and reached through
// its proxy front. Rooms are keyed by infoid (from the handshake query). On connect the client gets
// "initData" with the room's messages and everyone gets "roomCountChange"; a "postMessage" is
// checked against the stand-in's users (uid + ssotoken), echoed to the sender as "postMessage" and
// relayed to the others as "broadcast". Seed messages come from data/barrage.json.
'use strict';
var http = require('http');
var fs = require('fs');
var path = require('path');

var port = parseInt(process.argv[2] || '0', 10);
var apiPort = parseInt(process.argv[3] || '0', 10);

var rooms = {};
var seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'data', 'barrage.json'), 'utf8')).items;
seed.forEach(function (m) {
  (rooms[m.infoid] = rooms[m.infoid] || []).push({
    message: m.message, power: m.power, sessionid: m.sessionid,
    contactname: m.contactname, user_image: m.user_image
  });
});

// Asks the Java stand-in who uid + ssotoken is; calls back with null when the token is not valid.
function whoIs(uid, token, cb) {
  var url = '/standin/user?uid=' + encodeURIComponent(uid || '') + '&ssotoken=' + encodeURIComponent(token || '');
  http.get({ host: '127.0.0.1', port: apiPort, path: url, headers: { Host: 'standin.example' } }, function (res) {
    var body = '';
    res.setEncoding('utf8');
    res.on('data', function (c) { body += c; });
    res.on('end', function () {
      try {
        var o = JSON.parse(body);
        cb(o.type === 'succ' ? o.msg : null);
      } catch (e) { cb(null); }
    });
  }).on('error', function () { cb(null); });
}

var server = http.createServer();
var io = require('socket.io')(server, { serveClient: false });

// Requests that come through the proxy keep their absolute URI (http://host/path): make it a path
// before socket.io looks at it.
function toPath(req) {
  var m = /^[a-z]+:\/\/[^\/]*(\/.*)?$/i.exec(req.url);
  if (m) { req.url = m[1] || '/'; }
}
server.prependListener('request', toPath);
server.prependListener('upgrade', toPath);

function roomCount(room) {
  var r = io.sockets.adapter.rooms[room];
  return r ? r.length : 0;
}

io.on('connection', function (socket) {
  var q = socket.handshake.query || {};
  var room = String(q.infoid || '');
  socket.join(room);
  var list = rooms[room] = rooms[room] || [];
  socket.emit('initData', { mjhCounter: roomCount(room), count: list.length, commentList: list.slice(-50) });
  io.to(room).emit('roomCountChange', { count: String(roomCount(room)) });

  socket.on('postMessage', function (data) {
    var m;
    try { m = typeof data === 'string' ? JSON.parse(data) : data; } catch (e) { return; }
    if (!m || !m.content) { return; }
    var target = String(m.infoid || room);
    whoIs(m.uid, m.ssotoken, function (user) {
      if (!user) {
        socket.emit('postMessage', { type: '1001', msg: '请先登录' });
        return;
      }
      var entry = {
        message: String(m.content), power: 'user', sessionid: m.sessionid || '',
        contactname: user.username, user_image: user.avatar
      };
      (rooms[target] = rooms[target] || []).push(entry);
      socket.emit('postMessage', { type: 'succ', msg: entry });
      socket.to(target).emit('broadcast', [entry]);
    });
  });

  socket.on('init', function () {
    var l = rooms[room] || [];
    socket.emit('initData', { mjhCounter: roomCount(room), count: l.length, commentList: l.slice(-50) });
  });

  socket.on('disconnect', function () {
    io.to(room).emit('roomCountChange', { count: String(roomCount(room)) });
  });
});

// The room ends with the JVM that started it: that JVM holds this process's standard input, which
// closes when it exits, however it ends.
process.stdin.on('end', function () { process.exit(0); });
process.stdin.resume();

server.listen(port, '127.0.0.1', function () {
  console.log('barrage room on ' + server.address().port);
});
