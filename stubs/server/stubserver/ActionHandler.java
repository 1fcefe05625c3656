// Part of the server stand-in (stubs/server): one API action of the app's server.
package stubserver;

/**
 * Answers one action. The returned object becomes {@code data} of a {code 0} answer; an
 * ApiException becomes {code, msg} without data.
 */
public interface ActionHandler {

    Object handle(Call call) throws ApiException;
}
