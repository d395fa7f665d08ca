package es.obnenia.framework.util;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static filters over feature collections. Each query builds a new FeatureDataset with the input's
 * schema and adds the input features that break the rule, so an empty result means nothing was
 * flagged.
 */
public class ValidationUtil {
	
	/**
	 * Devuelve las features cuyo valor en 'fieldMenor' supera la suma de 'fieldMayor'
	 * de todos los recs de la misma parcela agrícola dentro del mismo impreso.
	 * */
	public static FeatureCollection SupVSSupSubrrogadaQuery(FeatureCollection impreso, String fieldMayor,
			String fieldMenor) {
		// Records must arrive grouped by impreso and then by agricultural parcel, because the
		// total for a parcel is summed forward from its first record. Example: (impreso 1, parcel
		// 7, fieldMayor 10), (1, 7, 5), (1, 8, 3) gives a total of 15 for parcel 7, so a parcel-7
		// record with fieldMenor 16 is returned.
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(impreso.getFeatureSchema());
		
		int idParcActual;
		int numImprActual;
		RecWrapper recWrapper;
		idParcActual = 0;
		numImprActual = 0;
		
		int supTot;
		supTot = 0;
		
		for (Iterator i = impreso.iterator(); i.hasNext(); ) {
		    Feature f = (Feature) i.next();
		    recWrapper = new RecWrapper(f);
		    
		    // A new impreso resets the current parcel and the total, so parcels with the same id
		    // in different impresos are never summed together.
		    if(numImprActual!=recWrapper.getNumImpreso()){
		    	numImprActual=recWrapper.getNumImpreso();
		    	idParcActual = 0;
		    	supTot = 0;
		    }
		    
		    if(numImprActual==recWrapper.getNumImpreso()){
		    	if(idParcActual!=recWrapper.getIdParcAgr()){
		    		// The total is computed only on the first record of each parcel.
		    		// calculaSupTotal sums forward from the feature it is given, so starting later
		    		// in the group would leave out the earlier records.
		    		supTot = calculaSupTotal(impreso,f, fieldMayor);
		    		idParcActual = recWrapper.getIdParcAgr();
		    		if(getIntValue(f,fieldMenor)>supTot){
		    			fcOut.add(f);
		    		}
		    	}else{
		    		if(getIntValue(f,fieldMenor)>supTot){
		    			fcOut.add(f);
		    		}
		    	}
		    }
		}
		return fcOut;
	}

	/**
	 * Devuelve una FeatureCollection con todas las features que contengan código de cultivo
	 * perteneciente al arroz y también que tenga un riego declarado representado con 'S'.
	 * */
	public static FeatureCollection arrozQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
		    Feature f = (Feature) i.next();
		    RecWrapper r = new RecWrapper(f);
		    
		    if(compruebaCultivo(f,Config.cultivoArroz)&&r.getRegadio().equalsIgnoreCase("S")){
		    	fcOut.add(f);
		    }
		}
		return fcOut;
	}

	/**
	 * Devuelve una FeatureCollection con todas las features que contengan código de cultivo
	 * perteneciente a la clasificación de retirada y tengan la casilla derecho = ‘N’.
	 * */
	public static FeatureCollection retiradaPUQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
		    Feature f = (Feature) i.next();
		    RecWrapper r = new RecWrapper(f);
		    
		    if(compruebaCultivo(f,Config.cultivoRetiradaPU)&&r.getDerecho().equalsIgnoreCase("N")){
		    	fcOut.add(f);
		    }
		}
		return fcOut;
	}

	/**
	 * Devuelve una lista con todas las features en las que la superficie de la parcela 
	 * sea menor a la superficie admitida con derechos de pago único subrogados
	 * */
	public static FeatureCollection supSubrogadaVsSupAdmiQuery(
			Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			RecWrapper r = new RecWrapper(f);
			if(r.getSuperficie()<r.getSupAdmiSubrogada()) fcOut.add(f);
		}
		return fcOut;
	}

	/**
	 * Devuelve una lista con todas las features en las que la superficie de la parcela 
	 * sea menor a la superficie con derecho a ayuda a aceite de oliva
	 * */
	public static FeatureCollection supOleicaQuery(
			Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			RecWrapper r = new RecWrapper(f);
			if(r.getSuperficie()<r.getSupOleicola()) fcOut.add(f);
		}
		return fcOut;
	}

	/**
	 * Devuelve una lista con todas las features cuyo código de uso (USO_DECL) esté entre
	 * los cultivos de barbecho y en las que el riego (REGADIO) declarado sea “R”.
	 * */
	public static FeatureCollection barbechoQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			if(isInCollection(Config.cultivosBarbecho,r.getUsoDecl())){
				if(r.getRegadio().equalsIgnoreCase("R")){
					fcOut.add(r.getFeature());
				}
			}
		}
		return fcOut;
	}

	/**
	 * Comprueba los años de inicio de las medidas agroambientales
	 * */
	public static FeatureCollection medidasAgroAmbQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			// An empty code means the measure is not declared and is skipped. A record that fails
			// more than one measure is added once per failure.
			if(!r.getAgroamb1().equalsIgnoreCase("")){
				if(!correctYear(r.getAgroamb1(),r.getIniAgroamb1())) fcOut.add(r.getFeature());
			}
			if(!r.getAgroamb2().equalsIgnoreCase("")){
				if(!correctYear(r.getAgroamb2(),r.getIniAgroamb2())) fcOut.add(r.getFeature());
			}
			if(!r.getAgroamb3().equalsIgnoreCase("")){
				if(!correctYear(r.getAgroamb3(),r.getIniAgroamb3())) fcOut.add(r.getFeature());
			}
			if(!r.getAyudaBasica2078().equalsIgnoreCase("")){
				if(!correctYear(r.getAyudaBasica2078(),r.getAnoAyudaBasica2078())) fcOut.add(r.getFeature());
			}
		}
		return fcOut;
	}

	/**
	 * Cuando alguna de las medidas agroambientales es 04 el campo Siembra
	 * debe aparecer obligatoriamente informado
	 * */
	public static FeatureCollection medidaCuatroQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			if(r.getAgroamb1().equalsIgnoreCase("04")||r.getAgroamb2().equalsIgnoreCase("04")||r.getAgroamb3().equalsIgnoreCase("04")){
				if(r.getSiembra().equalsIgnoreCase("")) fcOut.add(r.getFeature());
			}
		}
		return fcOut;
	}

	/**
	 * Cuando se solicita la ayuda al olivar ó la casilla Med1, 2 ó 3 contiene el valor 04
	 * la superficie admisible debe estar informada
	 * */
	public static FeatureCollection ayudaAlOlivarQuery(FeatureCollection parcelasAenviar) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelasAenviar.getFeatureSchema());
		
		for (Iterator i = parcelasAenviar.iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			// When any measure is 04, the aid request is not checked. Otherwise the surface is
			// required only when olive-grove aid is requested.
			if(r.getAgroamb1().equalsIgnoreCase("04")||r.getAgroamb2().equalsIgnoreCase("04")||r.getAgroamb3().equalsIgnoreCase("04")){
				if(r.getSupAdmisible()==0) fcOut.add(r.getFeature());
			}else{
				if(r.getSolAyuda().contains(Config.solicitaAyudaAlOlivar)){
					if(r.getSupAdmisible()==0) fcOut.add(r.getFeature());
				}
			}
		}
		return fcOut;
	}

	/**
	 * Cuando exista informada la superficie admitida por derechos subrogados de Pago Único, 
	 * superficie admitida por derechos subrogados de Ayuda Oleica o superficie admitida por 
	 * derechos subrogados de Ayudas Agroambientales, es obligatorio existir el NIF/CIF del 
	 * productor del cual se han subrogado los derechos.
	 * */
	public static FeatureCollection supSubrogadasQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			// Any positive subrogated surface requires a valid CIF/NIF of the original holder.
			if(r.getSupAdmiSubrogada()>0||r.getSupAgriSubrogada()>0||r.getSupOleiSubrogada()>0){
				if(!esCifNif(r.getDNIOrigCompromiso())) fcOut.add(r.getFeature());
			}
		}
		return fcOut;
	}

	
	/**
	 * En el caso de que en el campo Solicitud de Ayuda no esté la primera forestación, 
	 * el contenido del campo PRIORIZACION debe ser igual a 0.
	 * */
	public static FeatureCollection priorForQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			// Only records that do not request first forestation are checked. Any nonzero priority
			// on them is returned.
			if(!r.getSolAyuda().contains(Config.solicitaPrimeraForestacion)){
				if(r.getPriorizacion()!=0) fcOut.add(r.getFeature());
			}
		}
		return fcOut;
	}

	/**
	 * En el caso de que en el campo Solicitud de Ayuda esté la primera forestación, 
	 * el valor del campo PRIORIZACION no debe repetirse ni superar el número de registros.
	 * 
	 * Se procesan todos los registros por cada prioridad, empezando por 1:
	 * el primer rec con esa prioridad se acepta y los siguientes se añaden al resultado.
	 * Los recs con prioridad mayor que el número de registros se añaden también.
	 * Los recs ya procesados se descartan antes de pasar a la siguiente prioridad.
	 * */
	public static FeatureCollection numConsecutivPriorQuery(Layer parcelaAgricolaLayer) {
		// Priorities 1..n are handled in n passes, where n is the number of first-forestation
		// records. Example: priorities 1, 1, 5 with n = 3. The first 1 is kept, the second 1 is
		// returned as a duplicate, and 5 is returned because it exceeds n. Priorities of 0 or
		// below never match a pass and are never returned.
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		List lstAdded = new ArrayList();
		FeatureCollection fcIn = checkTipoAyuda(parcelaAgricolaLayer,Config.solicitaPrimeraForestacion);
		int numParc = fcIn.size();
		boolean dejarPasar;
		
		for(int i=1; i<numParc+1; i++){
			dejarPasar=false;
			// Records handled in the previous pass are removed here, between passes, not inside
			// the loop, so the collection is not changed while it is being iterated.
			fcIn.removeAll(lstAdded);
			lstAdded.clear();
			
			// Every record has already been handled, so later passes would find nothing.
			if(fcIn.isEmpty()) return fcOut;
			
			for (Iterator it = fcIn.iterator(); it.hasNext();) {
				RecWrapper r = new RecWrapper((Feature) it.next());
				if(r.getPriorizacion()==i){
					if(dejarPasar){
						fcOut.add(r.getFeature());
						lstAdded.add(r.getFeature());
					}else{
						dejarPasar=true;
						lstAdded.add(r.getFeature());
					}
				}else if(r.getPriorizacion()>numParc){
					// Out-of-range priorities are caught on the first pass and removed, so they
					// are added only once.
					fcOut.add(r.getFeature());
					lstAdded.add(r.getFeature());
				}
			}
		}
		
		
		return fcOut;
	}

	/**
	 * Compara 2 campos de cada feature de la capa. Devuelve las features en las que el 
	 * valor del campo indicado por 'compareField1' es menor que el del campo indicado por 'compareField2' 
	 * */
	public static FeatureCollection compareIntFieldsQuery(Layer parcelaAgricolaLayer,
			String compareField1, String compareField2) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			// Strictly less than, so equal values are not returned.
			if(getIntValue(f,compareField1)<getIntValue(f,compareField2)) fcOut.add(f);
		}
		
		return fcOut;
	}
	
	/**
	 * El valor 'lookfor' debe ser true o false.
	 * */
	public static FeatureCollection booleanLayerQuery(Layer layer,
			String compareField1, boolean lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(layer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			// With lookfor false, null values, empty strings, any text other than "true", and
			// types other than STRING or INTEGER also match, because getBooleanValue reports them
			// all as false.
			if(getBooleanValue(f,compareField1)==lookfor) fcOut.add(f);
		}
		
		return fcOut;
	}
	
	/**
	 * El valor 'lookfor' debe ser true o false.
	 * */
	public static FeatureCollection booleanLayerQuery(FeatureCollection fcIn,
			String fieldWhitBoolValue, boolean lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fcIn.getFeatureSchema());
		
		for (Iterator i = fcIn.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			if(getBooleanValue(f,fieldWhitBoolValue)==lookfor) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Devuelve las features en las que el valor entero del campo 'compareField1' 
	 * sea igual a 'lookfor'.
	 * */
	public static FeatureCollection intLayerQuery(Layer layer,
			String compareField1, int lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(layer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			// With lookfor 0, records where the field is null also match.
			if(getIntValue(f,compareField1)==lookfor) fcOut.add(f);
		}
		
		return fcOut;
	}

	public static FeatureCollection intLayerQuery(FeatureCollection fc,
			String compareField1, int lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fc.getFeatureSchema());
		
		for (Iterator i = fc.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			if(getIntValue(f,compareField1)==lookfor) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Devuelve las features que la cadena de texto indicada mediante 'compareField1' 
	 * sea igual a la cadena indicada por lookfor
	 * */
	public static FeatureCollection stringLayerQuery(Layer layer,
			String compareField1, String lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(layer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			// The comparison is case-insensitive on the trimmed value. With lookfor "", records
			// where the field is null also match.
			if(getStringValue(f,compareField1).equalsIgnoreCase(lookfor)) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Devuelve las features que la cadena de texto indicada mediante 'compareField1' 
	 * sea igual a la cadena indicada por lookfor
	 * */
	public static FeatureCollection stringLayerQuery(FeatureCollection fc,
			String compareField1, String lookfor) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fc.getFeatureSchema());
		
		for (Iterator i = fc.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			if(getStringValue(f,compareField1).equalsIgnoreCase(lookfor)) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Procesa las features cuyo cultivo sea de frutos de cáscara y devuelve las que 
	 * no tengan información en ninguno de los campos de árboles de cáscara
	 * */
	public static FeatureCollection cultivoCascaraQuery(Layer layer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(layer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			if(isInCollection(Config.cultivosCascara,getStringValue(f,"CULTIVO"))){
				if(!containsCultivoCascara(f)) fcOut.add(f);
			}
		}
		
		return fcOut;
	}

	/**
	 * "0" and "" count as not filled in and never produce a warning. The result is "" when the
	 * field is valid. Warnings end in a newline so callers can concatenate them.
	 */
	public static String exactFieldLength(String field,String fieldName,int charLength){
		String warning = "";
		if(!field.equalsIgnoreCase("0")&&!field.equalsIgnoreCase("")){
			if(field.length()!=charLength){
				warning = "El campo " +
						fieldName +
						" debe ser igual a " +
						charLength +
						" digitos de longitud.\n";
			}
		}
		return warning;
	}
	
	/**
	 * The same empty rules as exactFieldLength, but only values longer than charLength are
	 * reported.
	 */
	public static String minusOrEqualFieldLength(String field,String fieldName,int charLength){
		String warning = "";
		if(!field.equalsIgnoreCase("0")&&!field.equalsIgnoreCase("")){
			if(field.length()>charLength){
				warning = "El campo " +
						fieldName +
						" debe ser menor o igual a " +
						charLength +
						" digitos de longitud.\n";
			}
		}
		return warning;
	}
	
	/**
	 * The comparison is case-insensitive. A null or empty list always gives false.
	 */
	private static boolean isInCollection(String[] lstCod, String cod) {
		boolean esta = false;
		
		if(lstCod==null||lstCod.length==0) return false;
		
		int tam = lstCod.length;
		for(int i=0;i<tam; i++){
			if(lstCod[i].equalsIgnoreCase(cod)) return true;
		}
		return esta;
	}

	/**
	 * True when any of the five tree counts is nonzero, including negative counts.
	 */
	private static boolean containsCultivoCascara(Feature f) {
		int numAlmendros = 0;
		int numPistachos = 0;
		int numAlgarrobos = 0;
		int numAvellanos = 0;
		int numNogales = 0;
		boolean esta = false;
		
		numAlmendros = getIntValue(f,"ALMENDROS");
		numPistachos = getIntValue(f,"PISTACHOS");
		numAlgarrobos = getIntValue(f,"ALGARROBOS");
		numAvellanos = getIntValue(f,"AVELLANOS");
		numNogales = getIntValue(f,"NOGALES");
		
		if(numAlmendros==0&&numPistachos==0&&numAlgarrobos==0&&numAvellanos==0&&numNogales==0){
			esta = false;
		}else{
			esta = true;
		}
		
		return esta;
	}

	/**
	 * Devuelve una FeatureCollection con los recs que no contengan olivos declarados.
	 * */
	public static FeatureCollection containsOlivos(FeatureCollection fcIn) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fcIn.getFeatureSchema());
		
		int numOlivosAdmDeclAnt=0;
		int numOlivosAdmDeclPost=0;
		int numOlivosNoAdmDecl=0;
		
		for (Iterator i = fcIn.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			numOlivosAdmDeclAnt = getIntValue(f,"OAD_DEC_ANT");
			numOlivosAdmDeclPost = getIntValue(f,"OAD_DEC_POS");
			numOlivosNoAdmDecl = getIntValue(f,"ONAD_DEC");
			
			// Returns the records with all three olive counts at zero.
			if(numOlivosAdmDeclAnt==0&&numOlivosAdmDeclPost==0&&numOlivosNoAdmDecl==0) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Devuelve una FeatureCollection con los recs cuya variedad no está entre los 
	 * códigos de variedades de olivar permitidos.
	 * */
	public static FeatureCollection iscategoriaOlivar(FeatureCollection fcIn) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fcIn.getFeatureSchema());
		
		String categoriaOlivar = null;
		
		for (Iterator i = fcIn.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			categoriaOlivar = getStringValue(f,"VAR");
			
			// An empty VAR is returned unless the list contains "".
			if(!isInCollection(Config.variedadOlivar, categoriaOlivar)) fcOut.add(f);
		}
		
		return fcOut;
	}

	/**
	 * Devuelve las features que contienen el código del cultivo OLIVAR
	 * */
	public static FeatureCollection olivarQuery(Layer layer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(layer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = layer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			// Compared as an integer, so "025" and "25" both match here, unlike the string checks
			// on CULTIVO.
			if(getIntValue(f,"CULTIVO")==Integer.parseInt(Config.cultivoOlivar)) fcOut.add(f);
		}
		
		return fcOut;
	}

	public static FeatureCollection forestacionDerechoQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			if(getIntValue(f,"CULTIVO")==Integer.parseInt(Config.forestacion)){
				String solAyudas = getStringValue(f,"SOL_AYUDAS");
				solAyudas = (solAyudas!=null?solAyudas.toUpperCase():"");
				// The whole SOL_AYUDAS value must be one of these codes. A longer value that only
				// contains "U" does not match here.
				if(isInCollection(new String[]{"QU","ZU","QZU","U"}, solAyudas)){
					if(!getStringValue(f,"DERECHO").equalsIgnoreCase("R")) fcOut.add(f);
				}
			}
		}
		return fcOut;
	}

	public static FeatureCollection checkVariedadConPeriodoAprov(
			Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			String variedad = getStringValue(f,"VAR");
			
			if(isInCollection(Config.variedadConPerAprov, variedad)){
				// A string comparison, so CULTIVO must carry the leading zeros.
				if(getStringValue(f, "CULTIVO").equalsIgnoreCase("025")){
					if(getIntValue(f,"APROV")==0) fcOut.add(f);
				}
			}

		}
		return fcOut;
	}

	public static FeatureCollection checkPagoUnico(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			String solAyudas = getStringValue(f,"SOL_AYUDAS");
			solAyudas = (solAyudas!=null?solAyudas.toUpperCase():"");
			
			// Any "U" anywhere in SOL_AYUDAS counts as a single-payment request. checkNoPagoUnico
			// applies the opposite rule.
			if(solAyudas.contains("U")){
				String derecho = getStringValue(f,"DERECHO");
				if(derecho.equalsIgnoreCase("")) fcOut.add(f);
			}
		}
		return fcOut;
	}

	public static FeatureCollection checkNoPagoUnico(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			String solAyudas = getStringValue(f,"SOL_AYUDAS");
			solAyudas = (solAyudas!=null?solAyudas.toUpperCase():"");
			
			if(!solAyudas.contains("U")){
				String derecho = getStringValue(f,"DERECHO");
				if(!derecho.equalsIgnoreCase("")) fcOut.add(f);
			}
		}
		return fcOut;
	}

	public static FeatureCollection checkTipoAyuda(Layer parcelaAgricolaLayer,
			String tipoAyuda) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		for (Iterator i = parcelaAgricolaLayer.getFeatureCollectionWrapper().iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			
			String solAyudas = getStringValue(f,"SOL_AYUDAS");
			solAyudas = (solAyudas!=null?solAyudas.toUpperCase():"");
			
			// SOL_AYUDAS is upper-cased but contains() is case-sensitive, so tipoAyuda must be
			// given in upper case to match.
			if(solAyudas.contains(tipoAyuda)){
				fcOut.add(f);
			}
		}
		return fcOut;
	}

	/**
	 * Devuelve los recs que solicitan primera forestación, costes de mantenimiento 
	 * de forestación o prima compensatoria de forestación.
	 * */
	public static FeatureCollection checkForestacion(FeatureCollection fcIn) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fcIn.getFeatureSchema());
		
		for (Iterator i = fcIn.iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			
			if(r.getSolAyuda().contains(Config.solicitaPrimeraForestacion)||r.getSolAyuda().contains(Config.solicitaCostesMantenimientoForestacion)||r.getSolAyuda().contains(Config.solicitaPrimaCompensatoriaForestacion)){
				fcOut.add(r.getFeature());
			}
		}
		return fcOut;
	}

	public static FeatureCollection participacionQuery(FeatureCollection fcIn) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(fcIn.getFeatureSchema());
		
		for (Iterator i = fcIn.iterator(); i.hasNext(); ) {
			Feature f = (Feature) i.next();
			RecWrapper r = new RecWrapper(f);
			
			// The participation string is a comma-separated list of integers. A blank or
			// non-numeric token makes parseInt throw NumberFormatException. Example: "5000,6000"
			// sums to 11000, which is above 10000, so the record is returned.
			StringTokenizer st = new StringTokenizer(r.getParticipacionString(),",");
			int total = 0;
			while(st.hasMoreElements()){
				total += Integer.parseInt(st.nextToken());
			}
			if(total>10000){
				fcOut.add(f);
			}
		}
		
		return fcOut;
	}

	public static FeatureCollection SupSoliVSSupCertQuery(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		FeatureCollection recsAux = FeatureUtil.getImpresoCollection(parcelaAgricolaLayer.getFeatureCollectionWrapper(), Config.numImpresoFOR);
		// Maps each forestation expediente to the sum of the requested surface of its records.
		// Every record in recsAux has a key because the map is built from the same collection.
		Hashtable ht = sumaSupPorExp(recsAux);
		
		for (Iterator i = recsAux.iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			
			if(r.getSuperfCertificada()<(Integer)ht.get(r.getExpForestacion())) fcOut.add(r.getFeature());
		}
		return fcOut;
	}

	public static FeatureCollection usoIncompatible(Layer parcelaAgricolaLayer) {
		FeatureCollection fcOut;
		fcOut = new FeatureDataset(parcelaAgricolaLayer.getFeatureCollectionWrapper().getFeatureSchema());
		
		FeatureCollection recAux = checkTipoAyuda(parcelaAgricolaLayer,Config.solicitaPrimeraForestacion);
		for (Iterator i = recAux.iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			
			// Only first-forestation records are checked. A record with an incompatible use is
			// returned only when it has no allegations.
			if(!isInCollection(Config.usosCompConForestacion,r.getUsoSP()) && !r.getAlegaciones()){
				fcOut.add(r.getFeature());
			}
			
		}
		return fcOut;
	}
	
	
	//###################################################
	//###################### METODOS AUXILIARES
	//###################################################
	public static int calculaSupTotal(FeatureCollection collection,Feature feat,
			String fieldSup) {
		// Precondition: feat must be in the collection. Otherwise indexOf returns -1 and
		// listIterator(-1) throws IndexOutOfBoundsException. Summing stops at the first record
		// whose parcel or impreso differs, so only a contiguous run is counted.
		int supTotal = 0;
		int indice = collection.getFeatures().indexOf(feat);
		ListIterator i = collection.getFeatures().listIterator(indice);
		RecWrapper recPrincipal = new RecWrapper(feat);
		boolean primero = true;
		while (i.hasNext()) {
			if (primero) {
				primero = false;
				Feature f = (Feature) i.next();
				supTotal = getIntValue(f, fieldSup);
			} else {
				Feature f2 = (Feature) i.next();
				RecWrapper rec2 = new RecWrapper(f2);
				if ((rec2.getIdParcAgr() == recPrincipal.getIdParcAgr())
						&& (rec2.getNumImpreso() == recPrincipal.getNumImpreso())) {
					supTotal += getIntValue(f2, fieldSup);
				} else {
					return supTotal;
				}
			}
		}
		return supTotal;
	}

	private static Hashtable sumaSupPorExp(FeatureCollection recsAux) {
		// Example: two records of expediente E1 requesting 4 and 6 are stored as E1 -> 10.
		Hashtable ht = new Hashtable();
		for (Iterator i = recsAux.iterator(); i.hasNext(); ) {
			RecWrapper r = new RecWrapper((Feature) i.next());
			if(ht.containsKey(r.getExpForestacion())){
				int supTotal = (Integer)ht.get(r.getExpForestacion());
				supTotal += r.getSuperfSolicitada();
				ht.put(r.getExpForestacion(),supTotal);
			}else{
				ht.put(r.getExpForestacion(),r.getSuperfSolicitada());
			}
		}
		return ht;
	}

	/**
	 * Accepts only the whole string, with no spaces or separators. The CIF pattern is tried first.
	 * A string that matches neither pattern returns false.
	 */
	public static boolean esCifNif(String param) {
		Pattern patronCIF = Pattern.compile(
				"([ABCDEFGHJNPQRSUVWabcdefghjnpqrsuvw])+" + // cif.group(1)
				"(\\d)" + 	// cif.group(2)
				"(\\d)"+	// cif.group(3)
				"(\\d)"+	// cif.group(4)
				"(\\d)"+	// cif.group(5)
				"(\\d)"+	// cif.group(6)
				"(\\d)"+	// cif.group(7)
				"(\\d)"+	// cif.group(8)
				"([abcdefghijABCDEFGHIJ0123456789])");	// cif.group(9)
		
		Pattern patronNIF = Pattern.compile(
				"(\\d)" + // nif.group(1)
				"(\\d)"+ // nif.group(2)
				"(\\d)"+ // nif.group(3)
				"(\\d)"+ // nif.group(4)
				"(\\d)"+ // nif.group(5)
				"(\\d)"+ // nif.group(6)
				"(\\d)"+ // nif.group(7)
				"(\\d)"+ // nif.group(8)
				"([ABCDEFGHJKLMNPQRSTVWXYZabcdefghjklmnpqrstvwxyz])"); // nif.group(9)
		
		// Because of the "+" in the first group, one or more leading letters are allowed, and
		// group(1) holds only the last of them.
		Matcher mCIF = patronCIF.matcher(param);
		Matcher mNIF = patronNIF.matcher(param);
		
		if(mCIF.matches()){
			int sumaPar,
				sumaImpar,
				sumaDigito2,
				sumaDigito4,
				sumaDigito6,
				sumaDigito8,
				suma,
				control;
			String letras;
			// Worked example with digits 1234567 in groups 2-8: the even positions give 2+4+6 =
			// 12. The odd positions are doubled and their digits added: 2, 6, 1+0, 1+4 = 14. The
			// total is 26, so control = 10 - 6 = 4, which maps to letter "D" in letras or to digit
			// "4".
			sumaPar = Integer.parseInt(mCIF.group(3)) + Integer.parseInt(mCIF.group(5)) + Integer.parseInt(mCIF.group(7));
			sumaDigito2 = ((Integer.parseInt(mCIF.group(2))*2)%10) + ((Integer.parseInt(mCIF.group(2))*2)/10);
			sumaDigito4 = ((Integer.parseInt(mCIF.group(4))*2)%10) + ((Integer.parseInt(mCIF.group(4))*2)/10);
			sumaDigito6 = ((Integer.parseInt(mCIF.group(6))*2)%10) + ((Integer.parseInt(mCIF.group(6))*2)/10);
			sumaDigito8 = ((Integer.parseInt(mCIF.group(8))*2)%10) + ((Integer.parseInt(mCIF.group(8))*2)/10);
			sumaImpar = sumaDigito2+sumaDigito4+sumaDigito6+sumaDigito8;
			suma = sumaPar+sumaImpar;
			control = 10-(suma%10);
			// A sum ending in 0 would give 10, which is folded to 0 so it stays a valid index into
			// letras.
			if (control == 10)
				control = 0;
			letras = "JABCDEFGHI";
			if(mCIF.group(1).equalsIgnoreCase("K") 
					|| mCIF.group(1).equalsIgnoreCase("P") 
					|| mCIF.group(1).equalsIgnoreCase("Q") 
					|| mCIF.group(1).equalsIgnoreCase("S")){
				if(mCIF.group(9).equalsIgnoreCase(letras.substring(control,control+1))){
					return true;
				} else {
					return false;
				}
			} else if(mCIF.group(1).equalsIgnoreCase("A") 
					|| mCIF.group(1).equalsIgnoreCase("B") 
					|| mCIF.group(1).equalsIgnoreCase("E") 
					|| mCIF.group(1).equalsIgnoreCase("H")){
				if(mCIF.group(9).equalsIgnoreCase(control+"")){
					return true;
				} else {
					return false;
				}
			} else {
				// For other leading letters, either the control letter or the control digit is
				// accepted.
				if(mCIF.group(9).equalsIgnoreCase(letras.substring(control,control+1)) 
						|| mCIF.group(9).equalsIgnoreCase(control+"")){
					return true;
				} else {
					return false;
				}
			}
			
		} else if(mNIF.matches()){
			int posicion;
			String letras;
			letras = "TRWAGMYFPDXBNJZSQVHLCKE";
			// The eight digits modulo 23 index into letras. Example: 12345678 % 23 = 14, which is
			// "Z", so "12345678Z" passes.
			posicion = Integer.parseInt(param.substring(0,param.length()-1))%23;
			if(mNIF.group(9).equalsIgnoreCase(letras.substring(posicion,posicion+1))){
				return true;
			} else {
				return false;
			}
		}
		else return false;
	}

	
	//###################################################
	//###################### METODOS PRIVADOS
	//###################################################
	private static boolean getBooleanValue(Feature f, String fieldName) {
		//Si el valor que viene es null devolvemos false
		if(f.getAttribute(fieldName)==null) return false;
		
		//Evaluación según tipo de dato
		if(getFieldType(f,fieldName)==AttributeType.STRING){
			// Only "true", in any case, parses as true. Any other text gives false.
			String valueString = (String)f.getAttribute(fieldName);
			//Si el valor String es <1 devolvemos false
			if(valueString.length()<1) return false;
			return Boolean.parseBoolean(valueString);
		}else if(getFieldType(f,fieldName)==AttributeType.INTEGER){
			//Si el valor Integer es 0 devolvemos false
			if(((Integer)f.getAttribute(fieldName)).intValue()==0) return false;
			return true;
		}
		
		return false;
	}

	/**
	 * Null gives 0, so a missing value cannot be told apart from a real 0. A STRING field that is
	 * blank or non-numeric makes parseInt throw NumberFormatException. Any other non-null type is
	 * cast to Integer.
	 */
	private static int getIntValue(Feature f, String fieldName) {
		//Si el valor que viene es null devolvemos 0
		if(f.getAttribute(fieldName)==null) return 0;
		
		//Evaluación según tipo de dato
		if(getFieldType(f,fieldName)==AttributeType.STRING){
			return Integer.parseInt((String)f.getAttribute(fieldName));
		}
		return ((Integer)f.getAttribute(fieldName)).intValue();
	}

	/**
	 * STRING values are trimmed. Other types use toString() and are not trimmed.
	 */
	private static String getStringValue(Feature f, String fieldName) {
		//Si el valor que viene es null devolvemos una cadena vacía
		if(f.getAttribute(fieldName)==null) return "";
		
		//Evaluación según tipo de dato
		if(getFieldType(f,fieldName)==AttributeType.STRING){
			return ((String)f.getAttribute(fieldName)).trim();	
		}
		return f.getAttribute(fieldName).toString();
	}

	private static AttributeType getFieldType(Feature f, String attributeName) {
		return f.getSchema().getAttributeType(attributeName);
	}

	private static boolean compruebaCultivo(Feature f, String codigoCultivo) {
		// CULTIVO is read as a raw String and compared exactly, so leading zeros matter. A null
		// value throws NullPointerException.
		String codCult = (String)f.getAttribute("CULTIVO");
		if(codCult.equalsIgnoreCase(codigoCultivo)) return true;
		return false;
	}

	/**
	 * Measures 03, 04, 07 and 13 need a start year of 2005 or 2006. Measures 06, 11, 21 and 22
	 * need 2008 or later. Any other measure must have no year, that is 0.
	 */
	private static boolean correctYear(String medida, int year) {
		
		if(medida.equalsIgnoreCase("03")||
				medida.equalsIgnoreCase("04")||
				medida.equalsIgnoreCase("07")||
				medida.equalsIgnoreCase("13")){
			if(year<2005||year>2006) return false;
			else return true;
		}else if(medida.equalsIgnoreCase("06")||
				medida.equalsIgnoreCase("11")||
				medida.equalsIgnoreCase("21")||
				medida.equalsIgnoreCase("22")){
			if(year==0||year<2008) return false;
			else return true;
		}else{
			if(year==0) return true;
			else return false;
		}
	}

}
