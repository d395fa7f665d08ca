package es.obnenia.framework.util;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.plugin.model.Crop;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/*
 * Clase que contendra un conjunto de metodos de utilidad para los recintos agricolas de
 * cualquier tipo de impreso.
 * 
 * Conjunto de metodos que se ofrecen:
 *   - calculo de parcelas agricolas
 */
public class ParcelCalculator {

  //Impresos que se tratan
  public static int IMPRESO_PAC=1;
  public static int IMPRESO_OLI=2;
  public static int IMPRESO_CAS=3;
  public static int IMPRESO_FOR=4;
  
  //Uso correspondientes al impreso de Forestacion
  public static String USO_FOR="400";
  
  //Siguientes IDs de parcela por impreso. Estos IDs son consecucutivos
  private int parcelIDs[];
  
  private Crop[] crops;
    
  /**
   * Crops are loaded once per instance. If loading fails, crops stays null, and every parcel then
   * fails its crop lookup.
   */
  public ParcelCalculator() {
    initParcelIDs();
    loadCrops();
  }
  
  /**
   * 
   * Algoritmo de calculo de parcelas.
   * 
   * Se construyen parcelas para todos los recintos de la capa recLayer
   *
   */
  public int calculateAgriculturalParcels(Layer recLayer) {
    LayerUtil.disableStyles(recLayer);
    FeatureCollection recs = recLayer.getFeatureCollectionWrapper();
    
    return calculateAgriculturalParcels(recs);
    
  }

  /**
   * 
   * Algoritmo de calculo de parcelas.
   * 
   * Se construyen parcelas para el listado de recintos indicado
   *
   */  
  public int calculateAgriculturalParcels(Layer recLayer ,FeatureCollection features) {
    
    LayerUtil.disableStyles(recLayer);
    
    return calculateAgriculturalParcels(features);
    
  }
  
  /**
   * Groups recs into parcels: connected sets of touching or overlapping compatible recs. Work is
   * done on a copy, so removing processed recs leaves the caller's collection intact. Returns the
   * number of parcels formed.
   */
  public int calculateAgriculturalParcels(FeatureCollection recs) {
    FeatureDataset allRecs = new FeatureDataset(recs.getFeatureSchema());
    allRecs.addAll(recs.getFeatures());
    
    int nParcs = 0;
    
    // Counters restart on every run, so numbering begins at 1 for each print type each time.
    initParcelIDs();
    
    //Quedan recintos sin parcelar que agrupar
    while (allRecs.size()>0) {
      Iterator i = allRecs.iterator();
      if (i.hasNext()) {
        Feature rec = (Feature)i.next();
        
        //Nueva parcela
        List agriculturalParcel = new ArrayList();
        buildAgriculturalParcel(rec,allRecs,agriculturalParcel);
        
        //Marcamos los recintos como parcelados y los quitamos de los pendientes
        if (agriculturalParcel.size()>0) {
          
          // A parcel is counted and removed even when its crop is not found and its recs were left
          // unnumbered.
          updateParcelData(agriculturalParcel);
          
          nParcs++;
          // Each pass removes at least the seed rec, so the loop always ends.
          allRecs.removeAll(agriculturalParcel);
          
        } else {
          i.remove();
        }
      }
    }
    
    return nParcs;
  }
  
  /**
   * build.
   * 
   * Este metodo analiza de forma recursiva recintos adyacentes para agruparlos en
   * la misma parcela
   * 
   * @param rec Recinto a partir del que se construira la parcela
   * @param allRecs Recintos entre los que se buscan los adyacentes
   * @param agriculturalParcel Resultado con todo el listado de recintos de la parcela
   */
  private void buildAgriculturalParcel(Feature rec, FeatureCollection allRecs, List agriculturalParcel) {
    
    // The inList guard stops a rec from being visited twice. Recursion depth can still grow to the
    // number of recs in a single parcel.
    if (!inList(agriculturalParcel, rec)) {
      //Añadimos el primer recinto
      agriculturalParcel.add(rec);      
        
      //Todos los adyacentes del recinto
      List adjacents = getCompatibleAdjacents(rec,allRecs,agriculturalParcel);
        
      //Por cada uno de los adyacentes calculamos sus adyacentes compatibles
      Iterator i=adjacents.iterator();
      while (i.hasNext()) {
        Feature next = (Feature)i.next();
        buildAgriculturalParcel(next,allRecs,agriculturalParcel);
      }
    }    
  }

  /**
   * getCompatibleAdjacents.
   * 
   * Adyacentes compatibles [campos] de campos con el mismo cultivo, que no hayan sido todavia insertados
   * en la parcela.
   */
  private List getCompatibleAdjacents(Feature rec, FeatureCollection allRecs, List currentParcel) {
    
    // Full scan of all pending recs for every rec visited, so the cost grows with the square of
    // the rec count. A rec joins if it is compatible with the neighbour it was reached from.
    ArrayList adjacents = new ArrayList();
    Iterator<Feature> i = allRecs.iterator();
    
    while(i.hasNext()) {
      Feature next = (Feature)i.next();
      
      // Sharing only an edge or a point (touches) counts as adjacent, and so does overlapping
      // (intersects). sameRec excludes the rec itself.
      if (!FeatureUtil.sameRec(next,rec) && (rec.getGeometry().touches(next.getGeometry())||rec.getGeometry().intersects(next.getGeometry())) && 
           !inList(currentParcel,next) && compatibleRecs(rec,next)) {
        
        adjacents.add(next);
        
      }
    }
    
    return adjacents;
  }

  /**
   * Identity is decided by FeatureUtil.sameRec, not by object equality.
   */
  private boolean inList(List list, Feature f) {
    Iterator i = list.iterator();
    while (i.hasNext()) {
      Feature next = (Feature)i.next();
        if (FeatureUtil.sameRec(f,next)) return true;
    }
    
    return false;
  }  
  
  //Se pueden agrupar en una misma parcela los recintos con CULTIVO
  //ACTUALIZADO PARA FORESTACION CON EXPEDIENTE, ESPECIES, DENSIDAD, PARTICIPACION Y ACTUACIONES
  private boolean compatibleRecs(Feature rec1, Feature rec2) {
    // Two recs are compatible only if every compared field is equal. Use 400 compares the forestry
    // fields only. Any other use compares the full agricultural field list, and also the forestry
    // fields when the aid code contains "P".
    RecWrapper r1=new RecWrapper(rec1);
    RecWrapper r2=new RecWrapper(rec2);
    
    //Caso especial para forestación. No se agruparan juntos recintos que tengan diferente
    //uso que 400 o diferentes (reg.,der.,der.1,der.2,regimen, ayudas,regantes)
    //o un AYUDA que no sea P o en el caso de ser P diferentes exp., especie, density, participacion,
    //actuaciones
    if (r1.getUsoDecl().equalsIgnoreCase(USO_FOR)) {
      
      if (!(r1.getUsoDecl().equalsIgnoreCase(r2.getUsoDecl())&&r1.getVarDecl().equalsIgnoreCase(r2.getVarDecl())&&
          r1.getSolAyuda().equalsIgnoreCase(r2.getSolAyuda())&&
          r1.getExpForestacion().equalsIgnoreCase(r2.getExpForestacion())&&
          r1.getEspecieForestacionString().equalsIgnoreCase(r2.getEspecieForestacionString())&&
          r1.getParticipacionString().equalsIgnoreCase(r2.getParticipacionString())&&
          r1.getDensidadString().equalsIgnoreCase(r2.getDensidadString())&&
          r1.getSiembraPlantacion().equalsIgnoreCase(r2.getSiembraPlantacion())&&
          r1.getActuacionesString().equalsIgnoreCase(r2.getActuacionesString())&&
          r1.getTitularidadExplotacion().equalsIgnoreCase(r2.getTitularidadExplotacion())&&
          r1.getSubrogacion()==r2.getSubrogacion()) ) return false;
      else return true;
      
    } else {
      //Se añaden los siguientes campos: regantes,regimen, ayudas,der.,der.1,der.2
      if (!( r1.getUsoDecl().equalsIgnoreCase(r2.getUsoDecl()) && r1.getVarDecl().equalsIgnoreCase(r2.getVarDecl()) &&
            r1.getSolAyuda().equalsIgnoreCase(r2.getSolAyuda()) && r1.getRegadio().equalsIgnoreCase(r2.getRegadio()) &&
            r1.getDerecho().equalsIgnoreCase(r2.getDerecho()) &&
            r1.getAgroamb1().equalsIgnoreCase(r2.getAgroamb1()) &&
            r1.getAgroamb2().equalsIgnoreCase(r2.getAgroamb2()) &&
            r1.getAgroamb3().equalsIgnoreCase(r2.getAgroamb3()) &&
            r1.getIniAgroamb1() == r2.getIniAgroamb1() &&
            r1.getIniAgroamb2() == r2.getIniAgroamb2() &&
            r1.getIniAgroamb3() == r2.getIniAgroamb3() &&
            r1.getNonFood() == r2.getNonFood() &&
            r1.getRendimiento() == r2.getRendimiento() &&
            r1.getPeriodoAprovechamiento() == r2.getPeriodoAprovechamiento() &&
            r1.getEmpleoPastos() == r2.getEmpleoPastos() &&
            r1.getSistemaRiego().equalsIgnoreCase(r2.getSistemaRiego()) &&
            r1.getSiembraBajoPlastico() == r2.getSiembraBajoPlastico() &&
            r1.getSiembra().equalsIgnoreCase(r2.getSiembra()) && r1.getCodCultMedida().equalsIgnoreCase(r2.getCodCultMedida()) &&
            r1.getAyudaBasica2078().equalsIgnoreCase(r2.getAyudaBasica2078()) &&
            r1.getAnoAyudaBasica2078() == r2.getAnoAyudaBasica2078() &&
            r1.getImporteRenovadoC1() == r2.getImporteRenovadoC1() &&
            r1.getImporteRenovadoC2() == r2.getImporteRenovadoC2() && r1.getImporteRenovadoC3() == r2.getImporteRenovadoC3() &&
            r1.getImporteRenovadoC4() == r2.getImporteRenovadoC4() &&
            r1.getImporteRenovadoC5() == r2.getImporteRenovadoC5() && r1.getImporteRenovadoC6() == r2.getImporteRenovadoC6() &&
            r1.getSupAgriSubrogada() == r2.getSupAgriSubrogada() && r1.getSupOleiSubrogada() == r2.getSupOleiSubrogada() &&
            r1.getSupAdmiSubrogada() == r2.getSupAdmiSubrogada() &&
            r1.getDNIOrigCompromiso().equalsIgnoreCase(r2.getDNIOrigCompromiso())) ) return false;
      
      // Matches a "P" anywhere in the aid code, for example "AP". The aid codes were already found
      // equal, so r2 contains "P" too.
      if (r1.getSolAyuda().lastIndexOf("P")!=-1) {
        if (!(r1.getTipoForAyudaP().equalsIgnoreCase(r2.getTipoForAyudaP())&&
        r1.getExpForestacion().equalsIgnoreCase(r2.getExpForestacion())&&
        r1.getEspecieForestacionString().equalsIgnoreCase(r2.getEspecieForestacionString())&&
        r1.getParticipacionString().equalsIgnoreCase(r2.getParticipacionString())&&
        r1.getDensidadString().equalsIgnoreCase(r2.getDensidadString())&&
        r1.getSiembraPlantacion().equalsIgnoreCase(r2.getSiembraPlantacion())&&
        r1.getActuacionesString().equalsIgnoreCase(r2.getActuacionesString()) &&
        r1.getTitularidadExplotacion().equalsIgnoreCase(r2.getTitularidadExplotacion())&&
        r1.getSubrogacion()==r2.getSubrogacion())
         ) return false;
        else return true;          
      } else return true;
    }
  }

//MANTENIMIENTO DEL BEAN DE NUMERACION DE PARCELAS
  private void initParcelIDs() {
    
    // Five counters, each starting at 1. The index is the crop's print number, so it must be
    // between 0 and 4, otherwise getNextParcelID throws ArrayIndexOutOfBoundsException.
    parcelIDs=new int[5];
    for (int i=0;i<parcelIDs.length;i++) parcelIDs[i]=1;
    
  }
  
  //Devuelve el siguiente ID de parcela del impreso y lo incrementa
  private int getNextParcelID(int numImpreso) {
    
    // Returns the value before incrementing. For example, the first call for print 2 returns 1 and
    // the next returns 2.
    int nextID=parcelIDs[numImpreso];
    parcelIDs[numImpreso]++;

    return nextID;
    
  }

  //Y DE CULTIVOS
  private void loadCrops() {
    try {
      crops = CropUtil.getCrops();
    } catch (Exception ex) {
      ex.printStackTrace();
      crops = null;
    }
    
  }
  
  /**
   * Case-insensitive ID match. Returns null when crops failed to load or no crop matches.
   */
  private Crop getCrop(String cropID) {
    
    if (crops == null) return null;
    
    for (int i=0;i<crops.length;i++) {
      if (crops[i].getCropID().equalsIgnoreCase(cropID)) return crops[i];
    }
    
    return null;
    
  }  
  
  //El impreso de la parcela se obtiene del cultivo del primer recinto
  private void updateParcelData(List agriculturalParcel) {
    
    // -1 means "not resolved yet". The first rec's crop sets the print number and parcel ID for
    // every rec in the parcel.
    int numImpreso=-1;
    int parcID=-1;
    
    Iterator<Feature> i = agriculturalParcel.iterator();
    while (i.hasNext()) {
      
      RecWrapper rec = new RecWrapper(i.next());
      
      if (numImpreso==-1) {
        
        // A non-numeric use code throws NumberFormatException. The parsed number goes through
        // fillZeros with width 3 before the lookup.
        Crop crop = getCrop(MathUtil.fillZeros(Integer.parseInt(rec.getUsoDecl()),3));
        if (crop == null) {
          JOptionPane.showMessageDialog(null,"ATENCION: Cultivo no encontrado ["+rec.getUsoDecl()+"]","Error de cultivo",JOptionPane.ERROR_MESSAGE);
          // Returns without updating any rec of this parcel.
          return;
        }
        numImpreso = crop.getNumImpreso();

        parcID = getNextParcelID(numImpreso);
      }
      
      rec.setNumImpreso(numImpreso);
      rec.setIdParcAgr(parcID);
    }
    
  }
  
}
