/*
 * Declares an exchange codec contract: start, cancel and finish, a listener, state and status
 * queries, and lookups on an HttpResponse.
 */
package app.core;

public interface ExchangeCodec {

    void start();

    void setListener(Request3 receiver);

    ResponseBuilder queryState(boolean async);

    void cancel();

    ActiveConnection getStatus();

    long getDuration(HttpResponse playBean);

    BodySink getRange(Request3 receiver,
                                      long position);

    ResponseSource getInfo(HttpResponse playBean);

    void finish();
}
