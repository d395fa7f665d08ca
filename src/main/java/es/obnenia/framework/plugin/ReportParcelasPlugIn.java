package es.obnenia.framework.plugin;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.framework.config.Config;
import es.obnenia.framework.plugin.model.RecWrapper;
import es.obnenia.framework.report.bean.ParcelaBean;
import es.obnenia.framework.report.bean.RecintoBean;
import es.obnenia.framework.util.DigitoControlUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import org.openjump.core.ui.plugin.file.LayerPrinter2;

/**
 * Groups the recintos into agricultural parcels and shows a Jasper report with one entry per
 * parcel, sorted, each with its recintos and a map image.
 */
public class ReportParcelasPlugIn implements ThreadedPlugIn{
    
    private WorkbenchContext workbenchContext = null;
    
    private static final String REPORT_PARCELAS = "/es/obnenia/framework/report/jasper/InformeParcela.jasper";
    private static final String SUBREPORT_RECINTOS = "/es/obnenia/framework/report/jasper/SubInformeRecintos.jasper";
    private static final String SUBREPORT_AYUDAS = "/es/obnenia/framework/report/jasper/SubInformeRecintos.jasper";
    private static final String LOGO = "/es/obnenia/framework/report/resources/logocap.jpg";


    @Override
    public void initialize(PlugInContext context) throws Exception {
        
    }

    @Override
    public boolean execute(PlugInContext context) {
        
        Layer recintos = null;
        
        // The workbench context is stored here and again in run(), because generateImageRecinto()
        // reads the field.
        workbenchContext = context.getWorkbenchContext();
        recintos = workbenchContext.getLayerManager().getLayer(Config.recLayerName);
        
        // run() reads this layer without a null check, so this is the only guard against a missing
        // recinto layer.
        if (recintos == null) {
            return false;
        } 
        
        return true;
    }

    @Override
    public void run(TaskMonitor monitor, PlugInContext context) throws Exception {
        Layer recintos = null;
        FeatureCollection featureCollectionRecintos = null;
        Map<String, List<RecWrapper>> mapParcelas = null;
        Iterator<String> iteratorKey = null;
        List<RecWrapper> lstRecWrapper = null;
        ParcelaBean parcelaBean = null;
        List<ParcelaBean> lstParcelas = new ArrayList<ParcelaBean>();
        String capturePoint = null;
        
        //Obtenemos el DNI de la explotación actual
        String dni = (String) context.getLayerViewPanel().getBlackboard().get(Config.currentDNI);
        
        //Obtenemos el punto de captura de las variables globales de la aplicación
        capturePoint = (String) context.getWorkbenchContext().getBlackboard().get(Config.captPoint);
        
        monitor.report("Generando el informe. Este proceso puede tardar varios minutos.");
        
        workbenchContext           = context.getWorkbenchContext();
        recintos                   = workbenchContext.getLayerManager().getLayer(Config.recLayerName);
        featureCollectionRecintos  = recintos.getFeatureCollectionWrapper();
        
        //Generamos un Map con las distintas parcelas existentes en la capa de recintos
        mapParcelas = createRecWrapper(featureCollectionRecintos);
        
        //Obtenemos las claves del Map(clave compuesta por número de impreso y el id de la parcela agrícola
        iteratorKey = mapParcelas.keySet().iterator();
                
        //Recorremos cada una de las parcelas
        while (iteratorKey.hasNext()) {
        
            //Recuperamos la lista de recintos para la clave obtenida
            lstRecWrapper = mapParcelas.get(iteratorKey.next());
            
            //Obtenemos una ParcelaBean con los datos de la parcela y todos sus recintos.
            parcelaBean = createParcelaAgricola(lstRecWrapper);
            
            //Añadimos la parcelaBean generada a la lista
            lstParcelas.add(parcelaBean);
            
        }
        
        //Ordenamos la lista de parcelas para que salgan en el informe ordenadas
        Collections.sort(lstParcelas);            
            
        //Generamos el informe
        createReport(lstParcelas, capturePoint, dni);
        
    }
    
    
    /**
     * Any error while filling or showing the report is only printed, so the user sees no report
     * and no message.
     */
    public void createReport(List<ParcelaBean> lstParcelas, String capturePoint, String dniExplotacion) {
        JasperPrint     jasperPrint = null;
        HashMap         parameter = null;
        InputStream     parcelasStream = null;
        InputStream     logoStream = null;
        JasperViewer    jasperViewer = null;

        parameter = new HashMap();
        
        try{
            parcelasStream     = getClass().getResourceAsStream(REPORT_PARCELAS);
            logoStream         = getClass().getResourceAsStream(LOGO);
            
            // The logo is passed as an open stream for the report to read.
            parameter.put("logo", logoStream);
            parameter.put("fechaEmision", new Date());
            parameter.put("puestoCaptura", capturePoint);
            parameter.put("dc", DigitoControlUtil.digitoControlReport(dniExplotacion));
            parameter.put("isFinalizado", DigitoControlUtil.explotacionFinalizada(dniExplotacion));
            
            
            jasperPrint = JasperFillManager.fillReport(parcelasStream, parameter, new  JRBeanCollectionDataSource(lstParcelas));
            // Passing false means closing the viewer does not exit the application. The locale is
            // normalized to language "es" and country "ES".
            jasperViewer = new JasperViewer(jasperPrint, false, new  Locale("ES","es"));
            jasperViewer.setTitle("Informe de parcelas agrícolas");
            jasperViewer.setExtendedState(JasperViewer.NORMAL);
            jasperViewer.setFocusable(true);
            jasperViewer.setFocusableWindowState(true);
            jasperViewer.setResizable(true);
            jasperViewer.setEnabled(true);
            jasperViewer.setVisible(true);
            // Always-on-top keeps the viewer above the workbench window.
            jasperViewer.setAlwaysOnTop(true);
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Groups recintos by print number plus agricultural parcel id, in the collection's order. For
     * example, print number 12 and parcel 3 give the key "123".
     */
    public Map<String, List<RecWrapper>> createRecWrapper(FeatureCollection featureCollectionRecintos){
        Iterator iter                       = featureCollectionRecintos.iterator();
        Feature feature                     = null;
        RecWrapper recWrapper               = null;
        List<RecWrapper> lstRecWrapper      = new ArrayList<RecWrapper>();
        Map<String, List<RecWrapper>> mapParcelas = new HashMap<String, List<RecWrapper>>();
        String key ="";
        
        while (iter.hasNext()) {
            feature     = (Feature) iter.next();
            
            //Obtenemos la clave para el HashMap, esta clave está formada por la concatenación del núnero de impreso y el IDParcAgrícola
            recWrapper  = new RecWrapper(feature);
            // The "" forces string concatenation even if both getters return numbers.
            key         = new String(recWrapper.getNumImpreso() + "" + recWrapper.getIdParcAgr());
            
            //Si la clave ya existe, quiere decir que se trata de un recinto perteneciente a una parcela agrícola que ya está metida en el mapa.
            if (mapParcelas.containsKey(key)) {
            
                //Recuperamos la lista que está asociada a esa clave.
                lstRecWrapper = mapParcelas.get(key);
                
                //Añadimos el RecWraper recuperado anteriormente del feature a la lista.
                lstRecWrapper.add(recWrapper);
                
            } else {
                
                //Si no existía ya la clave es porque se trata de la primera parcela agrícola y no habia ninguna otra con los mismos datos.
                
                //Creamos una nueva lista
                lstRecWrapper = new ArrayList<RecWrapper>();
                
                //Añadimos el RecWraper recuperado del feature
                lstRecWrapper.add(recWrapper);
                
                //Añadimos la lista la Mapa de parcelas agrícolas
                mapParcelas.put(key, lstRecWrapper);
            }
        }
        return mapParcelas;
    }
    
    
    /**
     * Parcel-level fields are overwritten for every recinto, so the values that remain come from
     * the last recinto in the list. The envelope, however, grows to cover all of them.
     */
    public ParcelaBean createParcelaAgricola(List<RecWrapper> lstRecWrapper) throws FileNotFoundException{        
        ParcelaBean parcela = new ParcelaBean();
        RecintoBean recinto = null;
        Envelope    envelope = null;
        List<RecintoBean> lstRecintos = new ArrayList<RecintoBean>();
                                
        envelope = new Envelope();
        
        for (RecWrapper recWrapper : lstRecWrapper) {

            //Recuperamos el envelope del recinto 
            envelope.expandToInclude(recWrapper.getFeature().getGeometry().getEnvelopeInternal());

            //Datos de la parcela
            parcela.setSolAyudas(recWrapper.getSolAyuda());
            parcela.setCultivo(recWrapper.getUsoDecl());
            parcela.setVar(recWrapper.getVarDecl());
            parcela.setDerecho(recWrapper.getDerecho());
            parcela.setRegadio(recWrapper.getRegadio());
            parcela.setSistRiego(recWrapper.getSistemaRiego());
            parcela.setRdto(recWrapper.getRendimiento());
            parcela.setAprov(recWrapper.getPeriodoAprovechamiento());
            parcela.setPlastico(recWrapper.getSiembraBajoPlastico());
            parcela.setEmpPastos(recWrapper.getEmpleoPastos());
            parcela.setNonFood(recWrapper.getNonFood());
            
            parcela.setSuperficieAgrSub(recWrapper.getSupAgriSubrogada());
            parcela.setSuperfOleSub(recWrapper.getSupOleiSubrogada());
            parcela.setSupAdmSub(recWrapper.getSupAdmiSubrogada());
            
            parcela.setImpC1(recWrapper.getImporteRenovadoC1());
            parcela.setImpC2(recWrapper.getImporteRenovadoC2());
            parcela.setImpC3(recWrapper.getImporteRenovadoC3());
            parcela.setImpC4(recWrapper.getImporteRenovadoC4());
            parcela.setImpC5(recWrapper.getImporteRenovadoC5());
            parcela.setImpC6(recWrapper.getImporteRenovadoC6());
            
            parcela.setNumImpreso(recWrapper.getNumImpreso());
            parcela.setNumParcelaAgricola(recWrapper.getIdParcAgr());
            parcela.setDniAgricultor(recWrapper.getDNI());
            parcela.setReferencia(recWrapper.getProv()+ "/" + recWrapper.getMun() + "/" + recWrapper.getPol() + "/" + recWrapper.getParc() );
            parcela.setTitularidad(recWrapper.getTitularidadExplotacion());
            
            //Datos de forestación
            parcela.setExpedienteFor(recWrapper.getExpForestacion());
            parcela.setTipoFor(recWrapper.getTipoForAyudaP());
            // The second argument of getFormatedReport differs per field: 1 for species and
            // density, 2 for participation.
            parcela.setEspecieFor(recWrapper.getFormatedReport(recWrapper.getEspecieForestacionString(),1));
            parcela.setParticipacion(recWrapper.getFormatedReport(recWrapper.getParticipacionString(),2));
            parcela.setDensidad(recWrapper.getFormatedReport(recWrapper.getDensidadString(), 1));
            parcela.setSiembraPlantacion(recWrapper.getSiembraPlantacion());
            parcela.setActuacionesFor(recWrapper.getActuacionesString());
            
            //Subrogación
            parcela.setSubrogacion(recWrapper.getSubrogacion());
            
            //Generamos el RecintoBean para cada recinto
            recinto = createRecinto(recWrapper);
            
            //Añadimos el RecintoBean a la lista de recintos incluidos
            lstRecintos.add(recinto);

            //Recuperamos la situación de los subreportes
            parcela.setSubInformeRecinto(getClass().getResourceAsStream(SUBREPORT_RECINTOS));
            parcela.setSubInformeAyudas(getClass().getResourceAsStream(SUBREPORT_AYUDAS));
        }
        
        //Ordenamos la lista de recintos para que salgan en el informe ordenados
        Collections.sort(lstRecintos);
        
        //Asignamos la imagen y el JRDataSource de la Parcela
        parcela.setImagenParcela(generateImageRecinto(envelope));
        // The recintos data source is created only after sorting, so the subreport gets them in
        // sorted order.
        parcela.setRecintosDS(new  JRBeanCollectionDataSource(lstRecintos)); 
                
        return parcela;
    }
    
    /*
     * Genera la imagen de todas las capas en la extensión indicada.
     */
    private Image generateImageRecinto(Envelope envelopeRecinto){
        List layers = null;
        LayerPrinter2 layerPrinter 	= null; 
        BufferedImage image	= null;
        
        try{
            layerPrinter = new LayerPrinter2();
            layers = workbenchContext.getLayerManager().getLayers();
            image = layerPrinter.print(layers, envelopeRecinto, 800, 600);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return image;
    }
    
    /*
     * Genera un RecintoBean para cada uno de los recintos, con los datos necesarios para el informe.
     */
    private RecintoBean createRecinto(RecWrapper recWrapper){
                        
        RecintoBean recinto = new RecintoBean();
        recinto.setRecinto(recWrapper.getRec());
        recinto.setProvincia(recWrapper.getProv());
        recinto.setMunicipio(recWrapper.getMun());
        recinto.setPoligono(recWrapper.getPol());
        recinto.setParcela(recWrapper.getParc());
        recinto.setUso(recWrapper.getUsoSP());
        // Both the declared and the real surface take the same getSuperficie() value.
        recinto.setSupDec(recWrapper.getSuperficie());
        recinto.setSuperficie(recWrapper.getSuperficie());
        recinto.setPerimetro(recWrapper.getPerimetro());
        recinto.setOlivosAdmisibles(recWrapper.getOlivosN());
        recinto.setOlivosSustitutivos(recWrapper.getOlivosS());
        recinto.setOlivosNoAdmisibles(recWrapper.getOlivosA());
        recinto.setOlivosAdmArrancados(recWrapper.getOlivosNSArrancados());
        recinto.setOlivosAdmReemplazados(recWrapper.getOlivosNSReemplazados());
        recinto.setOlivosAdmArrancadosNoReempl(recWrapper.getOlivosNSArrancadosNoReemplazados());
        recinto.setOlivosAdicionalesArrancados(recWrapper.getOlivosAdicArrancados());
        recinto.setOlivosAdicionalesPlantados(recWrapper.getOlivosAdicPlantados());
        recinto.setAparceria(recWrapper.getAparceria());
        recinto.setAlegacion(recWrapper.getAlegaciones());
        recinto.setPartInt(recWrapper.getParticularidadesInternas());
        recinto.setSuperficieOleica(recWrapper.getSupOleicola());
        recinto.setSuperficieAdmisible(recWrapper.getSupAdmisible());
        recinto.setAlmendros(recWrapper.getAlmendros());
        recinto.setPistachos(recWrapper.getPistachos());
        recinto.setAlgarrobos(recWrapper.getAlgarrobos());
        recinto.setAvellanos(recWrapper.getAvellanos());
        recinto.setNogales(recWrapper.getNogales());
        recinto.setAnchura(recWrapper.getAnchuraMetros());
        recinto.setPriorizacionFor(recWrapper.getPriorizacion());
        recinto.setSuperficieCertificada(recWrapper.getSuperfCertificada());
        recinto.setSuperficieSolicitada(recWrapper.getSuperfSolicitada());
        
        return recinto;
    }
	
    /**
     * Requires an active task window. It does not check that the recinto layer exists; execute()
     * does that.
     */
    public static MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext)
    {
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);

        return new MultiEnableCheck()
            .add(checkFactory.createTaskWindowMustBeActiveCheck());   
    }		   
    
    public String getName() {
        return "Generación del informe de parcelas";
    }

}
