package com.prinonex.interfaces;

/**
 * A track that can overlay the formation tops.
 */
public interface FormationOverlay {

    public boolean isFormationOverlayed();

    public void setFormationOverlayed(boolean formationOverlayed);
}
