/*
 * Supplies the program's view templates as a lazily created single instance, using two XML files
 * under the working directory's resources folder. Each public getter reads its file whole and
 * unmarshals it with JAXB through a StAX reader. When the file is absent, the getter builds
 * default templates in code, marshals them, writes the file and returns those defaults. The older
 * format is a list of view-id sequences (XKria_Template_Encapsulator in XKriaViews.xml). The newer
 * format is a list of track descriptors (XKria_Template_Encapsulator2 in XKriaViewsNew.xml). Read,
 * parse and write failures all end in a null result.
 */
package com.prinonex.xkria.views.template;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.openide.util.Exceptions;

public class TemplateManager {
   /**
    * Holds the shared instance that getInstance creates on its first call and returns on every
    * later call.
    */
   private static TemplateManager _singletone;
   public static TemplateManager getInstance(){
      if(_singletone==null){
         _singletone = new TemplateManager();
      }
      return _singletone;
   }
   
   
   /**
    * Loads the templates from "resources/XKriaViewsNew.xml" under the user dir,
    * writing the default templates there if the file does not exist yet.
    */
   public XKria_Template_Encapsulator2 getTemplateEncapsulator2(){
      // user.dir is the JVM's working directory, so the file location depends on where the
      // application was launched. Started from directory D, it reads
      // D/resources/XKriaViewsNew.xml.
      File userdir = new File(System.getProperty("user.dir"));
      File file = new File(userdir, "resources/XKriaViewsNew.xml");
      String xml = "";
      try {
         // An existing file always wins, and defaults are written only when it is absent. Edits
         // made to the file therefore persist, and later changes to the defaults in code never
         // reach a file that already exists.
         if (file.exists()) {
            String line = null;
            BufferedReader br = new BufferedReader(new FileReader(file));           
            while ((line = br.readLine()) != null) {               
               // readLine strips line terminators, so the lines are joined with no separator. The
               // whole document is held in one string before parsing.
               xml+=line;
            }
            br.close();

            // A parse failure comes back as null rather than an exception. A corrupt file
            // therefore yields null and is left on disk, not replaced by defaults.
            return(this.createEncapsulatorFromXML2(xml));

         } else {
            // The defaults are built, marshalled and written, and the same in-memory object is
            // returned rather than the file being read back.
            XKria_Template_Encapsulator2 encapsulator = createDefaultTemplate2();
            xml = getTemplateEncapsulatorXML(encapsulator, XKria_Template_Encapsulator2.class);
            // FileWriter does not create the resources directory. If that directory is missing,
            // this constructor throws and the catch below returns null with nothing written. A
            // null XML string from marshalling makes write throw and ends the same way.
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            out.write(xml);
            out.flush();
            out.close();
            return(encapsulator);
         }         
      } catch (Exception e) {         
         // Every exception, including I/O errors and runtime ones, is swallowed here without
         // logging, so callers must handle a null result.
         return null;         
      }                
   }
   /**
    * Loads the templates from "resources/XKriaViews.xml" under the user dir,
    * writing the default template there if the file does not exist yet.
    */
   public XKria_Template_Encapsulator getTemplateEncapsulator(){
      // Follows the same read-or-create steps as getTemplateEncapsulator2, but for the older
      // sequence format and its own file name. The two files are independent, so either can exist
      // without the other.
      File userdir = new File(System.getProperty("user.dir"));
      File file = new File(userdir, "resources/XKriaViews.xml");
      String xml = "";
      try {
         if (file.exists()) {
            String line = null;
            BufferedReader br = new BufferedReader(new FileReader(file));           
            while ((line = br.readLine()) != null) {               
               xml+=line;
            }
            br.close();

            // Parse errors are logged inside createEncapsulatorFromXML and surface here only as
            // null.
            return(this.createEncapsulatorFromXML(xml));

         } else {
            // Only a missing file triggers the defaults, and they are written before being
            // returned, so the next call reads them back from disk.
            XKria_Template_Encapsulator encapsulator = createDefaultTemplate();
            xml = getTemplateEncapsulatorXML(encapsulator, XKria_Template_Encapsulator.class);
            BufferedWriter out = new BufferedWriter(new FileWriter(file));
            out.write(xml);
            out.flush();
            out.close();
            return(encapsulator);
         }         
      } catch (Exception e) {         
         return null;         
      }        
   }
   
   /**
    * Builds one template named "Default Template" whose sequence holds 26 ViewTypes identifiers.
    * Their order of addition is their order in the sequence and in the written XML.
    */
   private XKria_Template_Encapsulator createDefaultTemplate(){
      XKria_Template_Encapsulator encapsulator = 
         new XKria_Template_Encapsulator();
      XKria_View_Template template = new XKria_View_Template("Default Template");
      template.addViewInSequence(ViewTypes.COMPRESSIONAL_SLOWNESS);
      template.addViewInSequence(ViewTypes.SHEAR_SLOWNESS);
      template.addViewInSequence(ViewTypes.DENSITY);
      template.addViewInSequence(ViewTypes.GAMMA);
      template.addViewInSequence(ViewTypes.RESISTIVITY);
      template.addViewInSequence(ViewTypes.SONIC);
      template.addViewInSequence(ViewTypes.CALIPER);
      template.addViewInSequence(ViewTypes.WELL_SCHEMATIC);
      template.addViewInSequence(ViewTypes.POROSITY);
      template.addViewInSequence(ViewTypes.GR);
      template.addViewInSequence(ViewTypes.LITHOLOGY);
      template.addViewInSequence(ViewTypes.OVERBURDEN);
      template.addViewInSequence(ViewTypes.FORMATIONS);
      template.addViewInSequence(ViewTypes.SONIC_NCT);
      template.addViewInSequence(ViewTypes.DENSITY_NCT);
      template.addViewInSequence(ViewTypes.RESISTIVITY_NCT);

      template.addViewInSequence(ViewTypes.INTERPRETED_PORE_PRESSURE);
      template.addViewInSequence(ViewTypes.BUOYANCY_OR_CENTROID_EFFECTS);
      template.addViewInSequence(ViewTypes.STRENGTH_PROPERTIES);
      template.addViewInSequence(ViewTypes.ELASTIC_PROPERTIES);
      template.addViewInSequence(ViewTypes.HORIZONTAL_STRESS_MODEL);
      template.addViewInSequence(ViewTypes.SHMAX_AZIMUTH_MODEL);
      template.addViewInSequence(ViewTypes.FRACTURE_GRADIENT);
      template.addViewInSequence(ViewTypes.FINAL_STRESSES);
      template.addViewInSequence(ViewTypes.BREAK_OUT_PREDICTION);
      template.addViewInSequence(ViewTypes.MUD_PREDICTION);
      // The encapsulator keeps the template in its list, so the returned object carries this
      // single template.
      encapsulator.addTemplate(template);
      return(encapsulator);
   }
   /**
    * Builds the two default track templates, the default view first and the model wellbore second.
    * Templates are added straight into the live list that getTemplateList returns, so this order
    * is the order in the file and the order getTemplate searches.
    */
   private XKria_Template_Encapsulator2 createDefaultTemplate2(){
      XKria_Template_Encapsulator2 encapsulator = 
         new XKria_Template_Encapsulator2();
      ArrayList<XKria_View_Template2> templateList = encapsulator.getTemplateList();
      templateList.add(_getDefaultViewTemplate());
      templateList.add(_getModelWellboreTemplate());
      return(encapsulator);
   }
   private XKria_View_Template2 _getModelWellboreTemplate(){
      // Holds 21 descriptors, each pairing a module manager's fully qualified class name with a
      // track name. Using the two-argument constructor leaves fixedTrack false.
      final XKria_View_Template2 modelWellboreTemplate = new XKria_View_Template2("Model Wellbore Template");
      ArrayList<View_TrackDescriptor> trackList = modelWellboreTemplate.getTrackList();
      String[] modelTrackNames=new String[6];
      modelTrackNames[0]="UCS";
      modelTrackNames[1]="porosity";
      modelTrackNames[2]="Youngs_Modulus";
      modelTrackNames[3]="VpToVs";
      modelTrackNames[4]="Poisson_Ratio";
      modelTrackNames[5]="Internal_Friction";

      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Youngs_Modulus"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Poisson_Ratio"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Shear_Modulus"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Bulk_Modulus")); 
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","porosity"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","UCS"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Internal_Friction"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager","Tensile_Strength")); 
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager", "lithology.input"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager","overburden.output"));            
      trackList.add(new View_TrackDescriptor("com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager","porepressure.composite.output"));
      // These ten horizontal stress, fracture gradient and result analysis descriptors match the
      // last ten of the default template, so both templates show those tracks.
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmin_esr"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmax_esr"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.tectonic_regime"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmax_azimuth"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmin_shmax"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.ob_pp_hstress"));            
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager","fracgradient.composite.input"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager","fracgradient.composite.output"));
      trackList.add(new View_TrackDescriptor("com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager","bc.pp.fg.track"));
      trackList.add(new View_TrackDescriptor("com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager","mudwindow_segments.track"));
      modelWellboreTemplate.setTrackList(trackList);
      return(modelWellboreTemplate);      
   }
   /**
    * Holds 30 descriptors, mostly compositor and NCT tracks followed by interpretation, stress and
    * gradient tracks. The lookup key is the template name, "Default Template", the same name the
    * older format's default uses.
    */
   private XKria_View_Template2 _getDefaultViewTemplate(){
      final XKria_View_Template2 defaultTemplate = new XKria_View_Template2("Default Template");
      ArrayList<View_TrackDescriptor> trackList = defaultTemplate.getTrackList();
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","density"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","resistivity"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","gamma"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","caliper"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","porosity"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","vshale")); 
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","sonic"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","shear slowness"));      
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","mud weight"));      
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","shear velocity"));      
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.compositor.mod.Compositor_Module_Manager","VShale"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager","overburden.density.composite"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager","overburden.output"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.lithology.mod.Lithology_Module_Manager", "lithology.input"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.nct.mod.NCT_Module_Manager", "density"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.nct.mod.NCT_Module_Manager", "resistivity"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.nct.mod.NCT_Module_Manager", "sonic")); 
      
      trackList.add(new View_TrackDescriptor("com.prinonex.interpretation.mod.Interpretation_Module_Manager","interpretation.pp"));     
      trackList.add(new View_TrackDescriptor("com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager","porepressure.composite.input"));
      trackList.add(new View_TrackDescriptor("com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager","porepressure.composite.output"));
      
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmin_esr"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmax_esr"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.tectonic_regime"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmax_azimuth"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.shmin_shmax"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager","horizontal.stress.ob_pp_hstress"));            
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager","fracgradient.composite.input"));
      trackList.add(new View_TrackDescriptor("com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager","fracgradient.composite.output"));
      trackList.add(new View_TrackDescriptor("com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager","bc.pp.fg.track"));
      trackList.add(new View_TrackDescriptor("com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager","mudwindow_segments.track"));
      return(defaultTemplate);      
   }
   
   /**
    * Creates a new JAXBContext for contextClass on each call, so root should be an instance of
    * that class. A null root gives an empty string. A failure while creating the context or
    * marshaller returns null, because the writer does not exist yet. A failure during marshalling
    * returns whatever text was written before it.
    */
   public String getTemplateEncapsulatorXML(Object root, Class contextClass){
   JAXBContext jAXBContext = null;
      StringWriter writer = null;
      try {
         jAXBContext = JAXBContext.newInstance(contextClass);
         Marshaller marshaller = jAXBContext.createMarshaller();
         // Formatted output indents the written file, which keeps it readable and editable by
         // hand.
         marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
         writer = new StringWriter();
         if (root != null) {
            marshaller.marshal(root, writer);
         }
      } catch (JAXBException ex) {
         Exceptions.printStackTrace(ex);
      }
      if (writer != null) {
         // Reached after any caught JAXBException too, because the writer is created before
         // marshal runs.
         return (writer.toString());
      } else {
         return (null);
      }
   }
      
   /**
    * Turns a complete XML document string into the older encapsulator. Null input gives null. JAXB
    * and StAX errors are printed through the platform's Exceptions utility and then also give
    * null.
    */
   private XKria_Template_Encapsulator createEncapsulatorFromXML(
      String encapsulatorXML){          
         if(encapsulatorXML!=null){
           JAXBContext jAXBContext;
           try {
              // The context knows only XKria_Template_Encapsulator, so a document with any other
              // root element fails as a JAXBException and is logged.
              jAXBContext = JAXBContext.newInstance(XKria_Template_Encapsulator.class);
              Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
        //To transform xml docs into java objects you need to create a Reader
        StringReader reader = new StringReader(encapsulatorXML);
        // DTDs and external entities are not resolved
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
        XKria_Template_Encapsulator encapsulator = (XKria_Template_Encapsulator) unmarshaller.unmarshal(xmlReader);
        return(encapsulator);
           } catch (JAXBException | XMLStreamException ex) {
              Exceptions.printStackTrace(ex);
           }

         }else{
            return(null);
         }              
         // Reached only after an exception has been caught and logged.
         return(null);
    }
   /**
    * Mirrors createEncapsulatorFromXML for XKria_Template_Encapsulator2, with the same null
    * handling and the same reader settings.
    */
   private XKria_Template_Encapsulator2 createEncapsulatorFromXML2(
      String encapsulatorXML){          
         if(encapsulatorXML!=null){
           JAXBContext jAXBContext;
           try {
              jAXBContext = JAXBContext.newInstance(XKria_Template_Encapsulator2.class);
              Unmarshaller unmarshaller = jAXBContext.createUnmarshaller();
        //To transform xml docs into java objects you need to create a Reader
        StringReader reader = new StringReader(encapsulatorXML);
        // DTDs and external entities are not resolved
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
        XKria_Template_Encapsulator2 encapsulator = (XKria_Template_Encapsulator2) unmarshaller.unmarshal(xmlReader);
        return(encapsulator);
           } catch (JAXBException | XMLStreamException ex) {
              Exceptions.printStackTrace(ex);
           }

         }else{
            return(null);
         }              
         // Reached only after an exception has been caught and logged.
         return(null);
    }
}
