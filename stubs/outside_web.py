"""Stand-in for the outside web: answers every GET, whatever its target, with 200 and a short page.

Usage: python3 stubs/outside_web.py PORT  (the JDK reaches it as its HTTP proxy, -Dhttp.proxyHost/-Dhttp.proxyPort)
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        body = f"<html><body>outside web stand-in: {self.path}</body></html>".encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/html; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
