/*
 * Holds one rock type for the rock data list: its name, code, physical parameters with units, a
 * display image and nine groups of equation selections. The groups are UCS, friction, pseudo log,
 * sonic porosity, density porosity, Young's modulus, Vp to Vs, resistivity porosity and dynamic
 * Poisson. Each group keeps a selected method string, a user-defined equation name and a
 * ScientificEquation. copyRockData copies all nine groups from another instance, and resetRockData
 * nulls them. Two keyed equation maps and an imported-equations map sit beside the groups.
 * getImage relies on getImagePath, which may create a folder under the user's home and write the
 * image file there before it is read back.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.common.utils.HDFImageHandlar;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.openide.util.Exceptions;
import org.openide.util.Utilities;

/**
 * This class is held by the RockDataEncapsulator class. It keeps the information
 * of rock type and its parameters. This also stores the equation which is used
 * for transforming one logs to another or to compute rock its Parameters.
 * @see com.prinonex.xkria.data.encapsulators.RockDataEncapsulator
 */
public class RockData implements Cloneable
{
	/**
	 * Stored as given. The name lookups in RockDataEncapsulator trim this stored value but not the
	 * name they search for, so a stored " Shale " matches a search for "Shale".
	 */
	private String rockName = "";
	/**
	 * RockDataEncapsulator.generateNewLithCode reads this value from every entry to pick the next
	 * free code.
	 */
	private int code = 0;
	/**
	 * Passed, unread here, to HDFImageHandlar.getImageFromString when the custom image file is not
	 * yet in the image folder.
	 */
	private String imageBuffer = "";
	private String category = "";
	private double PoissonRatio = 0.0;
	private double Matrixtt = 0.0;
	private double BulkDensity = 0.0;
	/**
	 * Starts as "png" and goes to HDFImageHandlar together with imageBuffer and imageName when a
	 * custom image file is written.
	 */
	private String imageType = "png";
	/**
	 * Used only when defaultImage is false, as the file name inside the RockTypeImage folder under
	 * the user's home directory.
	 */
	private String imageName = "";
	/**
	 * Separate from defaultImage. Only its own accessors read or write it, and getImage never
	 * consults it.
	 */
	private boolean isDefaultType = true;
	/**
	 * Holds a resource path for default images. For custom images, each getImagePath call
	 * overwrites it with the file's absolute path, or with "" when no file could be written.
	 */
	private String imagePath = "";
	/**
	 * Chooses which loading branch getImage takes, and whether getImagePath resolves a file at
	 * all.
	 */
	private boolean defaultImage = true;
	private String densityUnit = "";
	private String matrixttUnit = "";
	private String parentRockType = "";
        /**
         * Starts as null. copyRockData and resetRockData leave it unchanged, and clone shares the
         * string.
         */
        private String type;

	/**
	 * UCS is the first of the nine equation groups. copyRockData, resetRockData and clone each
	 * handle the method string, user-defined equation name and ScientificEquation of every group
	 * together, so a new field added to a group must also be added in those three methods.
	 */
	private String ucsSelectedMethod;
        private String ucsUserDefinedEqnName;

        public String getUcsUserDefinedEqnName() {
            return ucsUserDefinedEqnName;
        }

        public void setUcsUserDefinedEqnName(String ucsUserDefinedEqnName) {
            this.ucsUserDefinedEqnName = ucsUserDefinedEqnName;
        }

        public String getFrictionUserDefinedEqnName() {
            return frictionUserDefinedEqnName;
        }

        public void setFrictionUserDefinedEqnName(String frictionUserDefinedEqnName) {
            this.frictionUserDefinedEqnName = frictionUserDefinedEqnName;
        }

        public String getPseudoUserDefinedEqnName() {
            return pseudoUserDefinedEqnName;
        }

        public void setPseudoUserDefinedEqnName(String pseudoUserDefinedEqnName) {
            this.pseudoUserDefinedEqnName = pseudoUserDefinedEqnName;
        }

        public String getSonicPorosityUserDefinedEqnName() {
            return sonicPorosityUserDefinedEqnName;
        }

        public void setSonicPorosityUserDefinedEqnName(String sonicPorosityUserDefinedEqnName) {
            this.sonicPorosityUserDefinedEqnName = sonicPorosityUserDefinedEqnName;
        }

        public String getDensityPorosityUserDefinedEqnName() {
            return densityPorosityUserDefinedEqnName;
        }

        public void setDensityPorosityUserDefinedEqnName(String densityPorosityUserDefinedEqnName) {
            this.densityPorosityUserDefinedEqnName = densityPorosityUserDefinedEqnName;
        }

        public String getYoungsModulusUserDefinedEqnName() {
            return youngsModulusUserDefinedEqnName;
        }

        public void setYoungsModulusUserDefinedEqnName(String youngsModulusUserDefinedEqnName) {
            this.youngsModulusUserDefinedEqnName = youngsModulusUserDefinedEqnName;
        }

        public String getVpToVsUserDefinedEqnName() {
            return vpToVsUserDefinedEqnName;
        }

        public void setVpToVsUserDefinedEqnName(String vpToVsUserDefinedEqnName) {
            this.vpToVsUserDefinedEqnName = vpToVsUserDefinedEqnName;
        }

        public String getResistivityPorosityUserDefinedEqnName() {
            return resistivityPorosityUserDefinedEqnName;
        }

        public void setResistivityPorosityUserDefinedEqnName(String resistivityPorosityUserDefinedEqnName) {
            this.resistivityPorosityUserDefinedEqnName = resistivityPorosityUserDefinedEqnName;
        }

        public String getDynamicPoissonUserDefinedEqnName() {
            return dynamicPoissonUserDefinedEqnName;
        }

        public void setDynamicPoissonUserDefinedEqnName(String dynamicPoissonUserDefinedEqnName) {
            this.dynamicPoissonUserDefinedEqnName = dynamicPoissonUserDefinedEqnName;
        }

        /**
         * The setter for this field is further down the class, beside the field itself.
         */
        public String getVpToVsSelectedMethod() {
            return vpToVsSelectedMethod;
        }

    // for Dynamic Poisson Ratio equation selections
    private String dynamicPoissonSelectedMethod;
    /**
     * Its accessors appear earlier in the class, with the other user-defined equation name
     * accessors.
     */
    private String dynamicPoissonUserDefinedEqnName;
    public String getDynamicPoissonSelectedMethod() {
        return dynamicPoissonSelectedMethod;
    }

    public void setDynamicPoissonSelectedMethod(String dynamicPoissonSelectedMethod) {
        this.dynamicPoissonSelectedMethod = dynamicPoissonSelectedMethod;
    }

    /**
     * Returns null until set, after resetRockData, or when the source of copyRockData had none.
     */
    public ScientificEquation getDynamicPoissonScientificEquation() {
        return dynamicPoissonScientificEquation;
    }

    public void setDynamicPoissonScientificEquation(ScientificEquation dynamicPoissonScientificEquation) {
        this.dynamicPoissonScientificEquation = dynamicPoissonScientificEquation;
    }
    private ScientificEquation dynamicPoissonScientificEquation;

    // for Resistivity Porosity equation selections
    private String resistivityPorositySelectedMethod;
    private String resistivityPorosityUserDefinedEqnName;
    public String getResistivityPorositySelectedMethod() {
        return resistivityPorositySelectedMethod;
    }

    public void setResistivityPorositySelectedMethod(String resistivityPorositySelectedMethod) {
        this.resistivityPorositySelectedMethod = resistivityPorositySelectedMethod;
    }

    public ScientificEquation getResistivityPorosityScientificEquation() {
        return resistivityPorosityScientificEquation;
    }

    public void setResistivityPorosityScientificEquation(ScientificEquation resistivityPorosityScientificEquation) {
        this.resistivityPorosityScientificEquation = resistivityPorosityScientificEquation;
    }
    private ScientificEquation resistivityPorosityScientificEquation;

    public void setVpToVsSelectedMethod(String vpToVsSelectedMethod) {
        this.vpToVsSelectedMethod = vpToVsSelectedMethod;
    }
    // for Vp to Vs equation selections
    private String vpToVsSelectedMethod;
    private String vpToVsUserDefinedEqnName;

    public ScientificEquation getVpToVSScientificEquation() {
        return vpToVSScientificEquation;
    }

    public void setVpToVSScientificEquation(ScientificEquation vpToVSScientificEquation) {
        this.vpToVSScientificEquation = vpToVSScientificEquation;
    }

    private ScientificEquation vpToVSScientificEquation;

    // for Youngs Modulus equation selections
    private String youngsModulusSelectedMethod;

    public String getFrictionSelectedMethod() {
        return frictionSelectedMethod;
    }

    public String getYoungsModulusSelectedMethod() {
        return youngsModulusSelectedMethod;
    }

    public void setYoungsModulusSelectedMethod(String youngsModulusSelectedMethod) {
        this.youngsModulusSelectedMethod = youngsModulusSelectedMethod;
    }
    private String youngsModulusUserDefinedEqnName;

    public ScientificEquation getYoungsModulusScientificEquation() {
        return youngsModulusScientificEquation;
    }

    public void setYoungsModulusScientificEquation(ScientificEquation youngsModulusScientificEquation) {
        this.youngsModulusScientificEquation = youngsModulusScientificEquation;
    }
    private ScientificEquation youngsModulusScientificEquation;

    // for Density Porosity equation selections
    private String densityPorositySelectedMethod;
    private String densityPorosityUserDefinedEqnName;

    public String getDensityPorositySelectedMethod() {
        return densityPorositySelectedMethod;
    }

    public void setDensityPorositySelectedMethod(String densityPorositySelectedMethod) {
        this.densityPorositySelectedMethod = densityPorositySelectedMethod;
    }

    /**
     * The method and field names keep the spelling "Denisty". This equation belongs to the same
     * group as densityPorositySelectedMethod and densityPorosityUserDefinedEqnName.
     */
    public ScientificEquation getDenistyPorosityScientificEquation() {
        return denistyPorosityScientificEquation;
    }

    public void setDenistyPorosityScientificEquation(ScientificEquation denistyPorosityScientificEquation) {
        this.denistyPorosityScientificEquation = denistyPorosityScientificEquation;
    }
    private ScientificEquation denistyPorosityScientificEquation;

    public void setFrictionSelectedMethod(String frictionSelectedMethod) {
        this.frictionSelectedMethod = frictionSelectedMethod;
    }

    public ScientificEquation getFrictionScientificEquation() {
        return frictionScientificEquation;
    }

    public void setFrictionScientificEquation(ScientificEquation frictionScientificEquation) {
        this.frictionScientificEquation = frictionScientificEquation;
    }
    // for coefficient of friction equation selections
    private String frictionSelectedMethod;
    private ScientificEquation frictionScientificEquation;

    private String frictionUserDefinedEqnName;

    public String getSonicPorositySelectedMethod() {
        return sonicPorositySelectedMethod;
    }

    public void setSonicPorositySelectedMethod(String sonicPorositySelectedMethod) {
        this.sonicPorositySelectedMethod = sonicPorositySelectedMethod;
    }

    public ScientificEquation getSonicPorosityScientificEquation() {
        return sonicPorosityScientificEquation;
    }

    public void setSonicPorosityScientificEquation(ScientificEquation sonicPorosityScientificEquation) {
        this.sonicPorosityScientificEquation = sonicPorosityScientificEquation;
    }
    // for Sonic porosity equation
    private String sonicPorositySelectedMethod;
    private ScientificEquation sonicPorosityScientificEquation;

    private String sonicPorosityUserDefinedEqnName;

    /**
     * Uses "UCS" in its name while the name accessors use "Ucs". Both refer to the same UCS group.
     */
    public String getUCSSelectedMethod() {
            return ucsSelectedMethod;
    }

    public String getPseudoSelectedMethod() {
        return pseudoSelectedMethod;
    }

    public void setPseudoSelectedMethod(String pseudoSelectedMethod) {
        this.pseudoSelectedMethod = pseudoSelectedMethod;
    }

    public ScientificEquation getPseudoScientificEquation() {
        return pseudoScientificEquation;
    }

    public void setPseudoScientificEquation(ScientificEquation pseudoScientificEquation) {
        this.pseudoScientificEquation = pseudoScientificEquation;
    }
    // for Pseudo log equation
    private String pseudoSelectedMethod;
    private ScientificEquation pseudoScientificEquation;

    private String pseudoUserDefinedEqnName;

    /**
     * The parameter is named equationType, but its value is stored as the UCS selected method.
     */
    public void setUCSSelectedMethod( String equationType ) {
            this.ucsSelectedMethod = equationType;
    }

    public ScientificEquation getUCSScientificEquation() {
            return ucsScientificEquation;
    }

    public void setUCSScientificEquation( ScientificEquation scientificEquation ) {
            this.ucsScientificEquation = scientificEquation;
    }
    private ScientificEquation ucsScientificEquation;


        public boolean isDefaultType()
        {
                return isDefaultType;
        }

        public String getDensityUnit()
        {
                return densityUnit;
        }

        public void setDensityUnit(String densityUnit)
        {
                this.densityUnit = densityUnit;
        }

        public String getMatrixttUnit()
        {
                return matrixttUnit;
        }

        public void setMatrixttUnit(String matrixttUnit)
        {
                this.matrixttUnit = matrixttUnit;
        }

        public void setDefaultType(boolean isDefaultType)
        {
                this.isDefaultType = isDefaultType;
        }

        public boolean isDefaultImage()
        {
                return defaultImage;
        }

        public void setDefaultImage(boolean defaultImage)
        {
                this.defaultImage = defaultImage;
        }

		/**
		 * Builds an RGB copy of this rock's image. Default images are loaded as resources and
		 * copied at their natural size. Custom images are read from the file that getImagePath
		 * resolves and enlarged fourfold. Returns null when no image can be obtained.
		 */
		public BufferedImage getImage()
		{
			BufferedImage bf = null;
			// getImagePath already stores its result in imagePath. It may also create the image
			// folder and write the file, so calling it first makes sure the file exists before
			// ImageIO reads it.
			imagePath = getImagePath();
			Image image = null;
			if ( defaultImage )
			{
				// Utilities.loadImage treats imagePath as a resource name, not a file on disk. If
				// it yields null, bf stays null and null is returned.
				image = Utilities.loadImage( imagePath );
			}
			else
			{
				try
				{
					// Enlarges custom images four times in each direction. For example, a 20 by 10
					// file becomes an 80 by 40 image.
					float FACTOR = 4f;
					BufferedImage img = ImageIO.read(new File( imagePath ) );
					// ImageIO.read returns null when no installed reader recognises the file. In
					// that case this method returns null at once, without scaling.
					if ( img == null ) return null;
					// Multiplying an int width by 4f and truncating gives an exact result for
					// ordinary image sizes, for example 20 * 4f = 80.
					int scaleX = (int) ( img.getWidth() * FACTOR );
					int scaleY = (int) ( img.getHeight() * FACTOR );
					Image image1 = img.getScaledInstance( scaleX, scaleY, java.awt.Image.SCALE_SMOOTH );
					// TYPE_INT_RGB has no alpha channel, so transparent areas of the source are
					// not kept in the result.
					bf = new BufferedImage( scaleX, scaleY,BufferedImage.TYPE_INT_RGB );
					bf.getGraphics().drawImage( image1, 0, 0, null );
				}
				catch (IOException ex)
				{
					// ImageIO.read throws an IOException for a missing or unreadable file, such as
					// when getImagePath returned "". The trace is reported, bf stays null and the
					// method returns null.
					Exceptions.printStackTrace( ex );
				}
			}

			// Only the default branch sets image. The custom branch leaves it null, so its scaled
			// bf is not overwritten here.
			if ( image != null )
			{
				int width = image.getWidth( null );
				int height = image.getHeight( null );
				bf = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
                                // Copies the loaded image at its own width and height, without
                                // scaling, then releases the Graphics2D.
                                Graphics2D g2d = bf.createGraphics();
				g2d.drawImage(image, 0, 0, width, height, null);
				g2d.dispose();
			}
			return bf;
		}

		/**
		 * Resolves where this rock's image lives. Default images return the stored path unchanged.
		 * Custom images point to the file named imageName in the RockTypeImage folder under
		 * user.home. If that file is missing, it is first written from imageBuffer.
		 */
		public String getImagePath()
		{
			// With defaultImage true, nothing on disk is checked and the stored path is returned
			// as set.
			if (!defaultImage)
			{
				String homedir = System.getProperty( "user.home" );

				// The custom image location is <user.home>/RockTypeImage/<imageName>.
				String complePath = homedir + File.separator + "RockTypeImage";
				String imageFullName = imageName;

				File tempFile = new File( complePath, imageFullName );
				// An existing file is reused as it is, and imageBuffer is not read again. Changing
				// the buffer while keeping the same imageName keeps returning the old file for as
				// long as it exists.
				if (tempFile.exists() )
				{
					imagePath = tempFile.getAbsolutePath();
				}
				else
				{
					File f1 = new File(homedir,"RockTypeImage");
					// The result of mkdir is ignored. It returns false when the folder already
					// exists, and the write below still runs.
					f1.mkdir();
					// The folder, the image name, imageType and the stored imageBuffer string are
					// handed on. The path of the returned file, or "" when none was written, becomes
					// imagePath.
					File imageFromString = HDFImageHandlar.getImageFromString( imageBuffer, f1.getAbsolutePath(), imageName, imageType );
					imagePath = imageFromString == null ? "" : imageFromString.getAbsolutePath();
				}
			}
			return imagePath;
		}

		public void setImagePath(String imagePath)
		{
			this.imagePath = imagePath;
		}

	/**
	 * Every field starts from its initializer: empty strings, zero numbers, image type "png", both
	 * flags true and three empty maps. The equation groups, type and ucsEquations start as null.
	 */
	public RockData()
	{
	}

	public String getRockName()
	{
		return this.rockName;
	}

	/**
	 * The parameter is named rockType, but its value becomes the rock name.
	 */
	public void setRockName( String rockType )
	{
		this.rockName = rockType;
	}

	public int getCode()
	{
		return this.code;
	}

	/**
	 * Any int is accepted. Uniqueness across rock types is not checked here.
	 */
	public void setCode( int lithcode )
	{
		this.code = lithcode;
	}

	public String getImageBuffer()
	{
		return this.imageBuffer;
	}

	public void setImageBuffer( String imageBuffer )
	{
		this.imageBuffer = imageBuffer;
	}

	public String getCategory()
	{
		return this.category;
	}

	public void setCategory( String category )
	{
		this.category = category;
	}

	public double getPoissonRatio()
	{
		return this.PoissonRatio;
	}

	public void setPoissonRatio( double PoissonRatio )
	{
		this.PoissonRatio = PoissonRatio;
	}

	public double getMatrixtt()
	{
		return this.Matrixtt;
	}

	public void setMatrixtt( double Matrixtt )
	{
		this.Matrixtt = Matrixtt;
	}

	public double getBulkDensity()
	{
		return this.BulkDensity;
	}

	public void setBulkDensity( double BulkDensity )
	{
		this.BulkDensity = BulkDensity;
	}

	public String getImageType()
	{
		return this.imageType;
	}

	public void setImageType(String imageType)
	{
		this.imageType = imageType;
	}

        /**
         * get the image file name
         * @return file name
         */
	public String getImageName()
	{
		return this.imageName;
	}

	public void setImageName(String imageName)
	{
		this.imageName = imageName;
	}

        /**
         * get the parent rock Type
         * @return name of parent rock type
         */
	public String getParentRockType()
	{
		return parentRockType;
	}

        /**
         * set the parent Rock type
         * @param parentRockType
         */
	public void setParentRockType(String parentRockType)
	{
		this.parentRockType = parentRockType;
	}

	/**
	 * Copies the equation selections of the given rock data into this one.
	 * @param rd
	 */
   public void copyRockData(RockData rd) {
        this.ucsScientificEquation = rd.getUCSScientificEquation();
        this.ucsSelectedMethod = rd.getUCSSelectedMethod();
        this.ucsUserDefinedEqnName = rd.getUcsUserDefinedEqnName();
        
        this.frictionScientificEquation = rd.getFrictionScientificEquation();
        this.frictionSelectedMethod = rd.getFrictionSelectedMethod();
        this.frictionUserDefinedEqnName = rd.getFrictionUserDefinedEqnName();

        
        this.pseudoScientificEquation = rd.getPseudoScientificEquation();
        this.pseudoSelectedMethod = rd.getPseudoSelectedMethod();
        this.pseudoUserDefinedEqnName = rd.getPseudoUserDefinedEqnName();

        
        this.sonicPorosityScientificEquation = rd.getSonicPorosityScientificEquation();
        this.sonicPorositySelectedMethod = rd.getSonicPorositySelectedMethod();
        this.sonicPorosityUserDefinedEqnName = rd.getSonicPorosityUserDefinedEqnName();

        
        this.denistyPorosityScientificEquation = rd.getDenistyPorosityScientificEquation();
        this.densityPorositySelectedMethod = rd.getDensityPorositySelectedMethod();
        this.densityPorosityUserDefinedEqnName = rd.getDensityPorosityUserDefinedEqnName();

        
        this.youngsModulusScientificEquation = rd.getYoungsModulusScientificEquation();
        this.youngsModulusSelectedMethod = rd.getYoungsModulusSelectedMethod();
        this.youngsModulusUserDefinedEqnName = rd.getYoungsModulusUserDefinedEqnName();

        
        this.vpToVSScientificEquation = rd.getVpToVSScientificEquation();
        this.vpToVsSelectedMethod = rd.getVpToVsSelectedMethod();
        this.vpToVsUserDefinedEqnName = rd.getVpToVsUserDefinedEqnName();

        
        this.resistivityPorosityScientificEquation = rd.getResistivityPorosityScientificEquation();
        this.resistivityPorositySelectedMethod = rd.getResistivityPorositySelectedMethod();
        this.resistivityPorosityUserDefinedEqnName = rd.getResistivityPorosityUserDefinedEqnName();

        
        this.dynamicPoissonScientificEquation = rd.getDynamicPoissonScientificEquation();
        this.dynamicPoissonSelectedMethod = rd.getDynamicPoissonSelectedMethod();
        this.dynamicPoissonUserDefinedEqnName = rd.getDynamicPoissonUserDefinedEqnName();
           
        // The array itself is shared, not duplicated. clone is the place that gives a separate
        // copy.
        ucsEquations=rd.getUcsEquations();
        
    }
    /**
     * Null by default. resetRockData nulls it, copyRockData shares it and clone duplicates it.
     */
    private String[] ucsEquations;

    public String[] getUcsEquations() {
        return ucsEquations;
    }

    public void setUcsEquations(String[] ucsEquations) {
        this.ucsEquations = ucsEquations;
    }
   
	/**
	 * Clears all equation selections.
	 */
    public void resetRockData() {
        this.ucsScientificEquation = null;
        this.ucsSelectedMethod = null;
        this.ucsUserDefinedEqnName = null;

        this.frictionScientificEquation = null;
        this.frictionSelectedMethod = null;
        this.frictionUserDefinedEqnName = null;

        this.pseudoScientificEquation = null;
        this.pseudoSelectedMethod = null;
        this.pseudoUserDefinedEqnName = null;

        this.sonicPorosityScientificEquation = null;
        this.sonicPorositySelectedMethod = null;
        this.sonicPorosityUserDefinedEqnName = null;

        this.denistyPorosityScientificEquation = null;
        this.densityPorositySelectedMethod = null;
        this.densityPorosityUserDefinedEqnName = null;

        this.youngsModulusScientificEquation = null;
        this.youngsModulusSelectedMethod = null;
        this.youngsModulusUserDefinedEqnName = null;

        this.vpToVSScientificEquation = null;
        this.vpToVsSelectedMethod = null;
        this.vpToVsUserDefinedEqnName = null;

        this.resistivityPorosityScientificEquation = null;
        this.resistivityPorositySelectedMethod = null;
        this.resistivityPorosityUserDefinedEqnName = null;

        this.dynamicPoissonScientificEquation = null;
        this.dynamicPoissonSelectedMethod = null;
        this.dynamicPoissonUserDefinedEqnName = null;

        this.ucsEquations=null;
    }

    public HashMap<String, ScientificEquation> getSelectedUserDefinedEquationsMap() {
        return selectedUserDefinedEquationsMap;
    }

    public void setSelectedUserDefinedEquationsMap(HashMap<String, ScientificEquation> selectedUserDefinedEquationsMap) {
        this.selectedUserDefinedEquationsMap = selectedUserDefinedEquationsMap;
    }

    /**
     * HashMap.put replaces any earlier equation stored under the same key. If the map was replaced
     * with null through its setter, this call throws NullPointerException.
     */
    public void putUserDefinedEquationToMap(String key, ScientificEquation se) {
        selectedUserDefinedEquationsMap.put(key, se);
    }

    /**
     * Returns null both for an unknown key and for a key stored with a null value.
     */
    public ScientificEquation getUserDefinedEquationFromMap(String key) {
        return selectedUserDefinedEquationsMap.get(key);
    }

    public HashMap<String, ScientificEquation> getSelectedEquationsMap() {
        return selectedEquationsMap;
    }

    public void setSelectedEquationsMap(HashMap<String, ScientificEquation> selectedEquationsMap) {
        this.selectedEquationsMap = selectedEquationsMap;
    }

    /**
     * Same rules as putUserDefinedEquationToMap, applied to selectedEquationsMap.
     */
    public void putEquationToMap(String key, ScientificEquation se) {
        selectedEquationsMap.put(key, se);
    }

    /**
     * Returns null when the key is absent.
     */
    public ScientificEquation getEquationFromMap(String key) {
        return selectedEquationsMap.get(key);
    }

     /**
      * Both maps start empty and non-null. clone depends on them and on importedEquationsMap
      * being non-null.
      */
     private HashMap<String, ScientificEquation> selectedEquationsMap = new HashMap<String, ScientificEquation>();
     private HashMap<String, ScientificEquation> selectedUserDefinedEquationsMap = new HashMap<String, ScientificEquation>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field as it is, primitives and references alike. The lines
        // below replace the references that need their own copies.
        RockData clone = (RockData) super.clone();
        // HashMap.clone is shallow. The copied maps hold the same ScientificEquation values, and
        // later the same ScientificEquationEncapsulator values, as this instance, so only adding
        // or removing keys is independent.
        clone.setSelectedEquationsMap((HashMap<String, ScientificEquation>) this.selectedEquationsMap.clone());
        clone.setSelectedUserDefinedEquationsMap((HashMap<String, ScientificEquation>) this.selectedUserDefinedEquationsMap.clone());
        clone.setImportedEquationsMap((HashMap<String, ScientificEquationEncapsulator>) this.importedEquationsMap.clone());
        // A null array stays null in the clone through super.clone. Otherwise the array is copied,
        // while its String elements are shared.
        if(ucsEquations != null){            
            clone.setUcsEquations((String[]) this.ucsEquations.clone());            
        }
        // Each group whose equation is set gets the result of that equation's own clone, cast back
        // from Object. Groups with a null equation stay null.
        if(frictionScientificEquation != null){
            clone.setFrictionScientificEquation((ScientificEquation)frictionScientificEquation.clone());
        }
        if(ucsScientificEquation!= null){
            clone.setUCSScientificEquation((ScientificEquation)ucsScientificEquation.clone());
        }
        if(pseudoScientificEquation!= null){
            clone.setPseudoScientificEquation((ScientificEquation)pseudoScientificEquation.clone());
        }
        if(vpToVSScientificEquation!= null){
            clone.setVpToVSScientificEquation((ScientificEquation)vpToVSScientificEquation.clone());
        }
        if(youngsModulusScientificEquation!= null){
            clone.setYoungsModulusScientificEquation((ScientificEquation)youngsModulusScientificEquation.clone());
        }
        if(dynamicPoissonScientificEquation!= null){
            clone.setDynamicPoissonScientificEquation((ScientificEquation)dynamicPoissonScientificEquation.clone());
        }
        if(denistyPorosityScientificEquation!= null){
            clone.setDenistyPorosityScientificEquation((ScientificEquation)denistyPorosityScientificEquation.clone());
        }
        if(resistivityPorosityScientificEquation!= null){
            clone.setResistivityPorosityScientificEquation((ScientificEquation)resistivityPorosityScientificEquation.clone());
        }
        if(sonicPorosityScientificEquation!= null){
            clone.setSonicPorosityScientificEquation((ScientificEquation)sonicPorosityScientificEquation.clone());
        }
        return clone;
    }

        public String getType() {
            return type;
        }

            public void setType(String type) {
                this.type = type;
            }
            /**
             * stores the imported equations
             */
            private HashMap<String, ScientificEquationEncapsulator> importedEquationsMap = new HashMap<String, ScientificEquationEncapsulator>();

            public HashMap<String, ScientificEquationEncapsulator> getImportedEquationsMap() {
                return importedEquationsMap;
            }

            public void setImportedEquationsMap(HashMap<String, ScientificEquationEncapsulator> importedEquationsMap) {
                this.importedEquationsMap = importedEquationsMap;
            }
}
