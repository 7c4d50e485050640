/*
 * Stand-in for a renderer: the OpenGL ES 2.0 driver that a device's GL surface gives libGDX.
 * Under Robolectric no GL surface appears, and a renderer is not rebuilt here: every GL20 call
 * does nothing and hands out ids (shader, program, buffer, texture, framebuffer), reports shaders
 * compiled and linked, and answers the few queries libGDX makes at start. The host drives
 * AndroidGraphics with it (setGL20, onSurfaceCreated, onSurfaceChanged, onDrawFrame).
 */
package host;

import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/** Do-nothing GL: enough for ShaderProgram/SpriteBatch/Texture/Mesh to be created. */
public final class GlStubs {
    private GlStubs() {}

    /** GL20 stand-in: every call is a no-op, except ids, compile/link status and locations. */
    public static GL20 gl20() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, m, args) -> {
                String n = m.getName();
                switch (n) {
                    case "glCreateShader": case "glCreateProgram": case "glGenBuffer":
                    case "glGenTexture": case "glGenFramebuffer": case "glGenRenderbuffer":
                        return ids.incrementAndGet();
                    case "glGetShaderiv": case "glGetProgramiv": {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                        return null;
                    }
                    case "glGetIntegerv":
                        ((IntBuffer) args[1]).put(0, (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                        return null;
                    case "glGetString": return "OpenGL ES 2.0 stub";
                    case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
                    case "glGetAttribLocation": case "glGetUniformLocation": return 0;
                    case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "GlStubs.gl20";
                    default: break;
                }
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                if (r == float.class) return 0f;
                if (r == long.class) return 0L;
                return null;
            });
    }

    /** GL10 handed to the GLSurfaceView.Renderer callbacks; AndroidGraphics only asks it for strings and glViewport. */
    public static javax.microedition.khronos.opengles.GL10 gl10() {
        return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(GlStubs.class.getClassLoader(),
            new Class<?>[] {javax.microedition.khronos.opengles.GL10.class}, (proxy, m, args) -> {
                if (m.getName().equals("glGetString")) return "OpenGL ES 2.0 stub";
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                return null;
            });
    }
}
