/*
 * A NetBeans WindowManager that hands its work to an instance of the library's DummyWindowManager
 * class, which is created reflectively. Public methods are forwarded by direct calls. Protected
 * hooks go through _call, because Java allows this subclass to call protected members only through
 * references of its own type. The shared registry, taken from that delegate, is what
 * findTopComponent scans to look up opened windows by ID.
 */
package com.prinonex.xkria.app;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

import javax.swing.Action;

import org.openide.nodes.Node;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.TopComponentGroup;
import org.openide.windows.WindowManager;
import org.openide.windows.Workspace;

/**
 * The program's window manager (registered in META-INF/services): the NetBeans windows API's
 * stand-alone window manager, which opens each window in a frame of its own, and which here also
 * finds an opened window by its ID, its preferred ID, as the NetBeans window system does. So
 * {@code findTopComponent("DataBrowserTopComponent")} gives the open Data Browser.
 */
public class XKriaWindowManager extends WindowManager {

    /** The API's stand-alone window manager, which does the work. */
    private final WindowManager standalone = _standalone();

    /**
     * The scan is linear over opened windows only, and the first ID match wins. A window that is
     * closed, or was never opened, yields null.
     */
    @Override
    public TopComponent findTopComponent(String tcID) {
        for (TopComponent tc : getRegistry().getOpened()) {
            // findTopComponentID asks topComponentID for the window's ID given its preferred ID,
            // and that call is answered by the delegate through _call.
            if (findTopComponentID(tc).equals(tcID)) {
                return tc;
            }
        }
        return null;
    }

    /**
     * The class is loaded by name, and its declared no-argument constructor is made accessible
     * before use. Any reflective failure becomes an IllegalStateException while this manager is
     * being constructed.
     */
    private static WindowManager _standalone() {
        try {
            java.lang.reflect.Constructor<?> constructor = Class.forName("org.openide.windows.DummyWindowManager").getDeclaredConstructor();
            constructor.setAccessible(true);
            return (WindowManager) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the stand-alone manager's protected method of that name. */
    private Object _call(String name, Object... args) {
        // Methods are matched by name and argument count, not by parameter types, and the first
        // declared match is invoked. For example, topComponentDisplayNameChanged is called with
        // two arguments. Invoking it on the delegate runs the delegate's override.
        for (Method method : WindowManager.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(standalone, args);
                } catch (InvocationTargetException e) {
                    // A RuntimeException thrown by the hook is rethrown unchanged; any other cause
                    // is wrapped in an IllegalStateException.
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Reached when WindowManager declares no method with that name and argument count.
        throw new IllegalStateException(name);
    }

    @Override
    protected TopComponent.Registry componentRegistry() {
        // Both managers share the delegate's registry, so windows opened through the delegate
        // appear in getRegistry, and findTopComponent sees them.
        return standalone.getRegistry();
    }

    @Override
    public Mode findMode(String name) {
        return standalone.findMode(name);
    }

    @Override
    public Mode findMode(TopComponent tc) {
        return standalone.findMode(tc);
    }

    @Override
    public Set<? extends Mode> getModes() {
        return standalone.getModes();
    }

    @Override
    public Frame getMainWindow() {
        return standalone.getMainWindow();
    }

    @Override
    public void updateUI() {
        standalone.updateUI();
    }

    @Override
    protected Component createTopComponentManager(TopComponent c) {
        // This hook is protected on WindowManager, so it is reached reflectively, and its result
        // is cast to Component.
        return (Component) _call("createTopComponentManager", c);
    }

    @Override
    public Workspace createWorkspace(String name, String displayName) {
        return standalone.createWorkspace(name, displayName);
    }

    @Override
    public Workspace findWorkspace(String name) {
        return standalone.findWorkspace(name);
    }

    @Override
    public Workspace[] getWorkspaces() {
        return standalone.getWorkspaces();
    }

    @Override
    public void setWorkspaces(Workspace[] workspaces) {
        standalone.setWorkspaces(workspaces);
    }

    @Override
    public Workspace getCurrentWorkspace() {
        return standalone.getCurrentWorkspace();
    }

    @Override
    public TopComponentGroup findTopComponentGroup(String name) {
        return standalone.findTopComponentGroup(name);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        standalone.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        standalone.removePropertyChangeListener(l);
    }

    @Override
    public boolean isEditorTopComponent(TopComponent tc) {
        return standalone.isEditorTopComponent(tc);
    }

    @Override
    public boolean isOpenedEditorTopComponent(TopComponent tc) {
        return standalone.isOpenedEditorTopComponent(tc);
    }

    @Override
    public boolean isEditorMode(Mode mode) {
        return standalone.isEditorMode(mode);
    }

    @Override
    protected void topComponentOpen(TopComponent tc) {
        // Open, close, activation and visibility requests from TopComponent are passed to the
        // delegate, which manages the frames.
        _call("topComponentOpen", tc);
    }

    @Override
    protected void topComponentClose(TopComponent tc) {
        _call("topComponentClose", tc);
    }

    @Override
    protected void topComponentRequestActive(TopComponent tc) {
        _call("topComponentRequestActive", tc);
    }

    @Override
    protected void topComponentRequestVisible(TopComponent tc) {
        _call("topComponentRequestVisible", tc);
    }

    @Override
    protected void topComponentRequestAttention(TopComponent tc) {
        _call("topComponentRequestAttention", tc);
    }

    @Override
    protected void topComponentCancelRequestAttention(TopComponent tc) {
        _call("topComponentCancelRequestAttention", tc);
    }

    @Override
    protected void topComponentDisplayNameChanged(TopComponent tc, String displayName) {
        // Display name, tooltip and icon changes are forwarded with the same argument count, so
        // _call finds the matching hook.
        _call("topComponentDisplayNameChanged", tc, displayName);
    }

    @Override
    protected void topComponentHtmlDisplayNameChanged(TopComponent tc, String htmlDisplayName) {
        _call("topComponentHtmlDisplayNameChanged", tc, htmlDisplayName);
    }

    @Override
    protected void topComponentToolTipChanged(TopComponent tc, String toolTip) {
        _call("topComponentToolTipChanged", tc, toolTip);
    }

    @Override
    protected void topComponentIconChanged(TopComponent tc, Image icon) {
        _call("topComponentIconChanged", tc, icon);
    }

    @Override
    protected void topComponentActivatedNodesChanged(TopComponent tc, Node[] activatedNodes) {
        _call("topComponentActivatedNodesChanged", tc, activatedNodes);
    }

    @Override
    protected boolean topComponentIsOpened(TopComponent tc) {
        // The reflective call returns a boxed Boolean, which is unboxed here.
        return (Boolean) _call("topComponentIsOpened", tc);
    }

    @Override
    protected Action[] topComponentDefaultActions(TopComponent tc) {
        return (Action[]) _call("topComponentDefaultActions", tc);
    }

    @Override
    protected String topComponentID(TopComponent tc, String preferredID) {
        // The delegate decides each window's ID from its preferred ID, and findTopComponent
        // compares against that ID.
        return (String) _call("topComponentID", tc, preferredID);
    }
}
