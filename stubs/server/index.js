// Starts both stand-in servers (REST API and realtime feed) in one process.
require('./api');
require('./realtime');
