package com.prinonex.product;

/**
 * The product variant running: the value of the system property {@value #PRODUCT_PROPERTY}; parts of
 * the program show or hide features by comparing it with a variant name.
 */
public class ProductInfoRegistry {

    public static final String PRODUCT_PROPERTY = "product.name";
    private static ProductInfoRegistry instance;

    private ProductInfoRegistry() {
    }

    public static synchronized ProductInfoRegistry getInstance() {
        if (instance == null) {
            instance = new ProductInfoRegistry();
        }
        return instance;
    }

    /**
     * @return true if the running variant is the named one (case ignored); false when none is set
     */
    public boolean isCurrentProduct(String name) {
        String current = System.getProperty(PRODUCT_PROPERTY);
        return current != null && name != null && current.trim().equalsIgnoreCase(name.trim());
    }
}
