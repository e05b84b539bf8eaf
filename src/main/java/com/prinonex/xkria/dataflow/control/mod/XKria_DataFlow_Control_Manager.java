/*
 * Drives module managers by reflection: each manager class is loaded through a class loader that a
 * subclass supplies, its static getInstance factory is found by the runtime classes of the
 * descriptor's parameters, and a named method with no arguments is then called on the returned
 * instance. Descriptors come from the default encapsulator of the DataFlow_Registry singleton,
 * which maps module UIDs to manager class names and parameters. registertWithModuleManagers hands
 * managers a weak reference to this object, and notifyModuleUpdate by UID swaps in well and
 * wellbore ids and calls calculate. Reflection failures are logged or printed, never rethrown.
 */
package com.prinonex.xkria.dataflow.control.mod;

import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class XKria_DataFlow_Control_Manager {

    /**
     * Loads the class, calls its static getInstance with no arguments, then calls methodName with
     * no arguments on that instance. A null parameter-type array is treated as empty, so only
     * methods with no parameters match. ClassNotFoundException goes to standard output, other
     * reflection errors are logged at SEVERE, and nothing is returned.
     */
    public void triggerClassMethod2(String classname, String methodName) {
        try {
            // The loader is not checked for null here, unlike in registertWithModuleManagers.
            ClassLoader moduleClassLoader = getModuleClassLoader(classname);

            Class<?> cls = moduleClassLoader.loadClass(classname);
            if (cls != null) {
                Method getInstanceMethod = cls.getDeclaredMethod("getInstance", null);
                // The receiver is null, so getInstance must be static.
                Object classInstance = getInstanceMethod.invoke(null);
                Method targetMethod = cls.getDeclaredMethod(methodName, null);
                targetMethod.invoke(classInstance);
            }
        } catch (ClassNotFoundException ex) {
            System.out.println(ex.toString());
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Supplies the loader used to resolve a given class name; every method in this class resolves
     * manager classes through it.
     */
    public abstract ClassLoader getModuleClassLoader(String moduleClassName);

    /**
     * Delegates each UID in list order to the single-UID overload. Checked reflection errors for
     * one module are logged inside that call, so the loop goes on to the next; an empty list does
     * nothing.
     */
    public void notifyModuleUpdate(ArrayList<String> uidList, String wellId, String wellboreID) {
        for (String moduleUID : uidList) {
            notifyModuleUpdate(moduleUID, wellId, wellboreID);
        }
    }

    /**
     * The UID must resolve to a descriptor; a null result fails at getManagerClassName with an
     * uncaught NullPointerException.
     */
    public void notifyModuleUpdate(String moduleUID, String wellId, String wellboreID) {
        try {
            // getting ModuleDescriptor by moduleUID
            DataFlow_Registry registry = DataFlow_Registry.getInstance();
            ModuleDescriptorEncapsulator encapsulator = registry.getDefaultEncapsulator();
            ModuleDescriptor moduleWithUID = encapsulator.getModuleWithUID(moduleUID);
            String managerClassName = moduleWithUID.getManagerClassName();

            // getting manager singleton instance
            Class<?>[] noparams = new Class<?>[0];
            // Cloning keeps the id writes below out of the array the descriptor returned.
            Object[] managerClassParams = moduleWithUID.getManagerClassParams().clone();

            // Types are taken before the last two slots are overwritten, so getInstance is matched
            // on the descriptor's original values. With params {"a", "w1", "wb1"} the types are
            // {String, String, String}, and wellId and wellboreID land in indices 1 and 2. The
            // array needs at least two entries and no null elements, since getClass is called on
            // each.
            Class<?>[] paramcls = new Class<?>[managerClassParams.length];
            for (int j = 0; j < managerClassParams.length; j++) {
                paramcls[j] = managerClassParams[j].getClass();
            }

            // the last two manager parameters carry the well and wellbore ids
            managerClassParams[managerClassParams.length - 2] = wellId;
            managerClassParams[managerClassParams.length - 1] = wellboreID;

            ClassLoader moduleClassLoader = getModuleClassLoader(managerClassName);

            Class<?> cls = moduleClassLoader.loadClass(managerClassName);
            // getDeclaredMethod needs an exact match on declared parameter types and does not
            // search superclasses, so getInstance must be declared on this class with exactly
            // these classes.
            Method method = cls.getDeclaredMethod("getInstance", paramcls);
            // The cls receiver is ignored for a static method; the array is spread as the
            // arguments.
            Object singletonInstance = method.invoke(cls, (Object[]) managerClassParams);

            String calculationMethod = "calculate";
            // calculate must take no arguments and be declared on the manager class itself.
            Method printNameMethod = cls.getDeclaredMethod(calculationMethod, noparams);

            printNameMethod.invoke(singletonInstance);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalArgumentException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Loads the manager class through the subclass loader and looks up each dependency UID,
     * skipping UIDs with no descriptor. It invokes nothing on the manager and catches only
     * ClassNotFoundException.
     */
    public void notifyModuleUpdate(ModuleDescriptor descriptor) {
        try {
            DataFlow_Registry registry = DataFlow_Registry.getInstance();
            ModuleDescriptorEncapsulator encapsulator = registry.getDefaultEncapsulator();
            List<String> dependencyUIDs = descriptor.getDependencyUIDs();
            String className = descriptor.getManagerClassName();
            ClassLoader moduleClassLoader = getModuleClassLoader(className);
            moduleClassLoader.loadClass(className);

            for (int j = 0; j < dependencyUIDs.size(); j++) {
                ModuleDescriptor dependentModDesc = encapsulator.getModuleWithUID(dependencyUIDs.get(j));
                if (dependentModDesc != null) {
                    dependentModDesc.getTriggerMethodNames();
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Notification by UID alone is left to subclasses.
     */
    public abstract void notifyModuleUpdate(String moduleUID);

    /**
     * For every descriptor with a non-null manager class name and loader, gets the manager
     * singleton and passes it the weak reference. The try sits inside the loop, so one failing
     * descriptor is logged and the next is still tried.
     */
    public void registertWithModuleManagers(ModuleDescriptorEncapsulator encapsulator) {
        // ModuleDescriptorEncapsulator - single object containing all descriptors
        List<ModuleDescriptor> moduleDescriptors = encapsulator.getModuleDescriptors();
        // weak reference to this manager, handed to every module manager
        WeakReference internalReference = new WeakReference<>(this);
        // One shared array wraps the same WeakReference for all managers; it does not keep this
        // manager from being garbage-collected.
        Object[] params = {internalReference};
        for (int i = 0; i < moduleDescriptors.size(); i++) {
            try {
                ModuleDescriptor desc = moduleDescriptors.get(i);
                desc.getUID();
                Object[] params1 = desc.getManagerClassParams();
                String managerclassname = desc.getManagerClassName();
                if (managerclassname != null) {
                    ClassLoader moduleClassLoader = getModuleClassLoader(managerclassname);
                    if (moduleClassLoader != null) {
                        Class<?> cls = moduleClassLoader.loadClass(managerclassname);
                        if (cls != null) {

                            Class<?>[] pramcls = new Class<?>[params1.length];
                            for (int j = 0; j < params1.length; j++) {
                                pramcls[j] = params1[j].getClass();
                            }
                            // Unlike notifyModuleUpdate, the descriptor's stored parameters are
                            // passed unchanged, so getInstance receives the stored well and
                            // wellbore values.
                            Method getInstanceMethod = cls.getDeclaredMethod("getInstance", pramcls);
                            Object classInstance = getInstanceMethod.invoke(cls, params1);
                            String methodName = "setControlManagerReference";
                            Class<?>[] parameterTypes = {WeakReference.class};
                            // Matches the setControlManagerReference(WeakReference) signature
                            // declared in XKria_Module_Manageable.
                            Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
                            declaredMethod.invoke(classInstance, params);
                            // Printed only after both getInstance and setControlManagerReference
                            // succeed.
                            System.out.println(" Module Manager -" + managerclassname + " successfully initialized ... ");
                        }
                    }
                }
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(XKria_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
