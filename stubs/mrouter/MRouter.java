/*
 * Part of the mrouter stand-in: the nested-class name under which some callers import the router
 * (import mrouter.MRouter.Router); it is mrouter.core.Router.
 */
package mrouter;

public final class MRouter {

    private MRouter() {
    }

    public static final class Router {

        private Router() {
        }

        public static mrouter.core.Router getInstance() {
            return mrouter.core.Router.getInstance();
        }
    }
}
