/*
 * Configures the workbench once, in a fixed order. First it hands the workbench frame to
 * ViewFactory, installs the internal-frame close handler and initializes the tooltip plug-in. Then
 * it registers plug-ins as main-menu items under top-level menus, and finally it adds three insert
 * cursor tools to the toolbar. The helper init calls initialize and returns the same plug-in, so
 * the call can be nested inside add. The helper add builds a one-level menu path and falls back to
 * the plug-in's own name when no label is given.
 */
package es.obnenia.framework.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.Extension;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.WorkbenchToolBar;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;

import es.obnenia.framework.plugin.view.ViewFactory;
import es.obnenia.framework.tools.InsertAdditionalOliveTool;
import es.obnenia.framework.tools.InsertNewRecTool;
import es.obnenia.framework.tools.InsertSubstituteOliveTool;
import es.obnenia.framework.tools.MoveNodePlugIn;
import es.obnenia.framework.tools.ShowOliveCountTool;

/**
 * Instala la aplicaci&oacute;n en el workbench: men&uacute;s, herramientas, cierre de ventanas
 * y tooltip de recintos.
 */
public class DelimitacionExtension extends Extension {

    /**
     * Top-level menu names. Each is used as the whole one-element menu path, so plug-ins given the
     * same constant end up as items of the same menu.
     */
    private static final String EXPLOTACION = "Explotación";
    private static final String IMPORTAR = "Importar";
    private static final String RECINTOS = "Recintos";
    private static final String MARCAS = "Marcas";
    private static final String ESTILOS = "Estilos";
    private static final String PARTICULARIDADES = "Particularidades";
    private static final String OLIVOS = "Olivos";

    public void configure(PlugInContext context) throws Exception {
        // The frame is registered with ViewFactory and the close handler is installed before any
        // menu item is created.
        WorkbenchContext wc = context.getWorkbenchContext();
        FeatureInstaller installer = context.getFeatureInstaller();
        ViewFactory.getInstance().setFrame(context.getWorkbenchFrame());
        context.getWorkbenchFrame().setInternalFrameCloseHandler(new ReferenceInternalFrameCloseHandler(wc));
        // The tooltip plug-in is initialized but never added to a menu or toolbar, so its
        // initialize call is the only setup it gets here.
        init(new ReferenceToolTipPlugIn(), context);

        // Only plug-ins wrapped in init have initialize called by this class; the rest go straight
        // to the installer. A null enable check means no check is passed for that item.
        add(installer, EXPLOTACION, init(new LoadExplotationPlugIn(), context), null, null);
        add(installer, EXPLOTACION, new SaveFilePlugIn(), null, SaveFilePlugIn.createEnableCheck(wc));
        add(installer, EXPLOTACION, new ExportRecFilePlugIn(), null, ExportRecFilePlugIn.createEnableCheck(wc));
        add(installer, EXPLOTACION, new SaveToDataBasePlugIn(), null, null);
        add(installer, EXPLOTACION, new ReportParcelasPlugIn(), null, ReportParcelasPlugIn.createEnableCheck(wc));
        // A literal menu name with an explicit label, so the item text comes from that label
        // rather than from getName.
        add(installer, "Personalizar", new ConfigurationPlugIn(), "Configuración...", null);

        // init runs first and returns the same instance, so the plug-in is already initialized
        // when the installer receives it. The enable check comes from a static factory of its
        // class, built with the shared workbench context.
        add(installer, IMPORTAR, init(new LoadSigPacRecPlugIn(), context), null, LoadSigPacRecPlugIn.createEnableCheck(wc));
        add(installer, IMPORTAR, init(new LoadSigPacOlivesPlugIn(), context), null, LoadSigPacOlivesPlugIn.createEnableCheck(wc));
        add(installer, IMPORTAR, init(new LoadForestLayerPlugIn(), context), null, LoadForestLayerPlugIn.createEnableCheck(wc));
        add(installer, IMPORTAR, new LoadOrtoEcwPlugIn(), null, LoadOrtoEcwPlugIn.createEnableCheck(wc));
        add(installer, IMPORTAR, new CargaWMS(), "Cargar ortofoto SIGPAC (WMS)", null);
        add(installer, IMPORTAR, new AddPartLayerPlugIn(), null, AddPartLayerPlugIn.createEnableCheck(wc));

        // When a label is given it replaces getName as the item text. When it is null, the item
        // takes the plug-in's own name.
        add(installer, RECINTOS, new BuscarRecintoPlugIn(), null, BuscarRecintoPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new EditRecPlugIn(), "Editar recinto", EditRecPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new EditAgriculturalParcelPlugIn(), "Editar parcela agrícola", EditAgriculturalParcelPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new DeleteRecPlugIn(), "Eliminar recinto", DeleteRecPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new CopyAttributeEditablePlugIn(), "Copiar atributos", CopyAttributeEditablePlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new AgriculturalParcelCalculatorPlugIn(), null, null);
        add(installer, RECINTOS, new RecalcularAreaPerimetroPlugIn(), null, null);
        add(installer, RECINTOS, new EtiquetadoRecintosPlugIn(), null, EtiquetadoRecintosPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new DivideGeometryPlugIn(), null, DivideGeometryPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new DivideByGPSGeometryPlugIn(), "División por coordenadas GPS", DivideByGPSGeometryPlugIn.createEnableCheck(wc));
        add(installer, RECINTOS, new UnionGeometryPlugIn(), null, UnionGeometryPlugIn.createEnableCheck(wc));
        // MoveNodePlugIn comes from the tools package but is still installed as an ordinary menu
        // item with no enable check.
        add(installer, RECINTOS, new MoveNodePlugIn(), null, null);

        add(installer, MARCAS, new MarcarUsoDeclaradoPlugIn(), "Marcar uso declarado", null);
        add(installer, MARCAS, new MarcarEstadoPlugIn(), "Marcar estado", null);
        add(installer, MARCAS, new MarcarAlegacionesPlugIn(), "Marcar alegaciones", null);
        add(installer, MARCAS, new MarcarDescuentoPlugIn(), "Marcar descuentos", null);
        add(installer, MARCAS, new MarcarElemEstructuralesPlugIn(), "Marcar elementos estructurales", null);
        add(installer, MARCAS, new MarcarElegiblePlugIn(), "Marcar elegible", MarcarElegiblePlugIn.createEnableCheck(wc));
        add(installer, MARCAS, new MarcarFinalizadoPlugIn(), "Marcar finalizado", null);

        add(installer, ESTILOS, new AgriculturalParcelStylePlugIn(), "Estilo de parcelas agrícolas", AgriculturalParcelStylePlugIn.createEnableCheck(wc));
        add(installer, ESTILOS, new StyleAlegacionesPlugIn(), "Estilo de alegaciones", StyleAlegacionesPlugIn.createEnableCheck(wc));
        add(installer, ESTILOS, new StyleEstadoPlugIn(), "Estilo de estado", StyleEstadoPlugIn.createEnableCheck(wc));
        add(installer, ESTILOS, new StyleFinalizadoPlugIn(), "Estilo de finalizado", StyleFinalizadoPlugIn.createEnableCheck(wc));
        add(installer, ESTILOS, new StyleSinEstilosPlugIn(), "Sin estilos", StyleSinEstilosPlugIn.createEnableCheck(wc));

        add(installer, PARTICULARIDADES, new EditForestPartPlugIn(), null, EditForestPartPlugIn.createEnableCheck(wc));
        add(installer, PARTICULARIDADES, new DeleteParticularidadesPlugIn(), "Eliminar particularidad", DeleteParticularidadesPlugIn.createEnableCheck(wc));

        // ShowOliveCountTool is passed to add, so it is installed as a menu item of the olives
        // menu, not as a toolbar tool.
        add(installer, OLIVOS, new ShowOliveCountTool(), null, null);
        add(installer, OLIVOS, new EditOlivePlugIn(), "Editar olivos", EditOlivePlugIn.createEnableCheck(wc));
        add(installer, OLIVOS, new DeleteOlivesPlugIn(), null, DeleteOlivesPlugIn.createEnableCheck(wc));

        // The three insert tools go to the workbench toolbar as cursor tools and appear in none of
        // the menus.
        WorkbenchToolBar toolBar = context.getWorkbenchFrame().getToolBar();
        toolBar.addCursorTool(new InsertNewRecTool());
        toolBar.addCursorTool(new InsertAdditionalOliveTool());
        toolBar.addCursorTool(new InsertSubstituteOliveTool());
    }

    /** Inicializa un plug-in cuyo initialize hace trabajo. */
    private static PlugIn init(PlugIn plugIn, PlugInContext context) throws Exception {
        // If initialize throws, the exception leaves configure and none of the items after that
        // call get installed.
        plugIn.initialize(context);
        return plugIn;
    }

    /** Pone el plug-in en el men&uacute;, con su nombre si no se da otro. */
    private void add(FeatureInstaller installer, String menu, PlugIn plugIn, String label, EnableCheck check) {
        // Builds a single-level path. For example, add(installer, RECINTOS, new MoveNodePlugIn(),
        // null, null) places an item named by MoveNodePlugIn.getName() under "Recintos" with a
        // null enable check.
        installer.addMainMenuItem(plugIn, new String[] {menu}, label == null ? plugIn.getName() : label, check);
    }
}
