package app.vpn;

/** Posted on the event bus when the server dialog is confirmed. */
public final class ServerSelectedEvent {
}
