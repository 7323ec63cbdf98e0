/*
 * Maps each integer GUI id to the pair of objects a Forge IGuiHandler supplies:
 * getServerGuiElement builds a Container from the container package, and getClientGuiElement
 * builds the matching Gui screen from the client package. Both take player.field_71071_by as the
 * first constructor argument. Both methods walk the same if/else chain over the nineteen id
 * constants, so a branch added to one chain needs a twin in the other. Block-bound GUIs read an
 * object at (x, y, z) through world.func_175625_s. Worker diagnostics GUIs treat x as an entity id
 * for world.func_73045_a, and the configurator uses no position at all. Any unknown id, and any
 * lookup that finds nothing, ends in a null return.
 */
package com.norlarel.proxy;

import com.norlarel.client.GuiButcherDiagnostics;
import com.norlarel.client.GuiButcherStation;
import com.norlarel.client.GuiConfigurator;
import com.norlarel.client.GuiCyberDiagnostics;
import com.norlarel.client.GuiDigitalAssembler;
import com.norlarel.client.GuiFarmController;
import com.norlarel.client.GuiFarmerStation;
import com.norlarel.client.GuiForesterDiagnostics;
import com.norlarel.client.GuiForesterStation;
import com.norlarel.client.GuiGardenerDiagnostics;
import com.norlarel.client.GuiGardenerStation;
import com.norlarel.client.GuiGreenhouse;
import com.norlarel.client.GuiGreenhouseProducts;
import com.norlarel.client.GuiGreenhouseSeeds;
import com.norlarel.client.GuiLibrarianDiagnostics;
import com.norlarel.client.GuiLibrarianStation;
import com.norlarel.client.GuiShepherdDiagnostics;
import com.norlarel.client.GuiShepherdStation;
import com.norlarel.client.GuiSingularityGenerator;
import com.norlarel.container.ContainerButcherDiagnostics;
import com.norlarel.container.ContainerButcherStation;
import com.norlarel.container.ContainerConfigurator;
import com.norlarel.container.ContainerCyberDiagnostics;
import com.norlarel.container.ContainerDigitalAssembler;
import com.norlarel.container.ContainerFarmController;
import com.norlarel.container.ContainerFarmerStation;
import com.norlarel.container.ContainerForesterDiagnostics;
import com.norlarel.container.ContainerForesterStation;
import com.norlarel.container.ContainerGardenerDiagnostics;
import com.norlarel.container.ContainerGardenerStation;
import com.norlarel.container.ContainerGreenhouse;
import com.norlarel.container.ContainerGreenhouseProducts;
import com.norlarel.container.ContainerGreenhouseSeeds;
import com.norlarel.container.ContainerLibrarianDiagnostics;
import com.norlarel.container.ContainerLibrarianStation;
import com.norlarel.container.ContainerShepherdDiagnostics;
import com.norlarel.container.ContainerShepherdStation;
import com.norlarel.container.ContainerSingularityGenerator;
import com.norlarel.entity.EntityButcherWorker;
import com.norlarel.entity.EntityCyberWorker;
import com.norlarel.entity.EntityForesterWorker;
import com.norlarel.entity.EntityGardenerWorker;
import com.norlarel.entity.EntityLibrarianWorker;
import com.norlarel.entity.EntityShepherdWorker;
import com.norlarel.tileentity.TileEntityButcherStation;
import com.norlarel.tileentity.TileEntityDigitalAssembler;
import com.norlarel.tileentity.TileEntityFarmController;
import com.norlarel.tileentity.TileEntityFarmerStation;
import com.norlarel.tileentity.TileEntityForesterStation;
import com.norlarel.tileentity.TileEntityGardenerStation;
import com.norlarel.tileentity.TileEntityGreenhouse;
import com.norlarel.tileentity.TileEntityLibrarianStation;
import com.norlarel.tileentity.TileEntityShepherdStation;
import com.norlarel.tileentity.TileEntitySingularityGenerator;
import com.norlarel.util.LimitManager;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

/**
 * Holds no instance state, only static id constants, so both methods depend only on their
 * arguments and one instance can serve both sides.
 */
public class GuiProxyHandler implements IGuiHandler {
    
    /**
     * Ids travel as a plain int and are compared by value in both methods, so each must be unique
     * and mean the same thing in both chains; they run from 0 to 18 with no gaps.
     */
    public static final int GREENHOUSE_GUI_ID = 0;
    public static final int SINGULARITY_GENERATOR_GUI_ID = 1;
    /**
     * Ids 2 and 3 open other views of the same TileEntityGreenhouse that id 0 uses, so the three
     * differ only in which container and screen are built.
     */
    public static final int PRODUCTS_GUI_ID = 2;
    public static final int SEEDS_GUI_ID = 3;
    /**
     * The only id whose branches ignore x, y and z entirely.
     */
    public static final int CONFIGURATOR_GUI_ID = 4;
    public static final int FARM_CONTROLLER_GUI_ID = 5;
    public static final int DIGITAL_ASSEMBLER_GUI_ID = 6;
    /**
     * Station ids 7, 9, 11, 13, 15 and 17 each pair with the tile entity class of the same name.
     */
    public static final int FARMER_STATION_GUI_ID = 7;
    /**
     * Ids 8, 10, 12, 14, 16 and 18 are diagnostics views of a worker entity rather than a block,
     * so whoever opens them must put the entity id in x.
     */
    public static final int CYBER_DIAGNOSTICS_GUI_ID = 8;
    public static final int FORESTER_STATION_GUI_ID = 9;
    public static final int FORESTER_DIAGNOSTICS_GUI_ID = 10;
    public static final int GARDENER_STATION_GUI_ID = 11;
    public static final int GARDENER_DIAGNOSTICS_GUI_ID = 12;
    public static final int BUTCHER_STATION_GUI_ID = 13;
    public static final int BUTCHER_DIAGNOSTICS_GUI_ID = 14;
    public static final int SHEPHERD_STATION_GUI_ID = 15;
    public static final int SHEPHERD_DIAGNOSTICS_GUI_ID = 16;
    public static final int LIBRARIAN_STATION_GUI_ID = 17;
    public static final int LIBRARIAN_DIAGNOSTICS_GUI_ID = 18;

	/**
	 * Each branch returns as soon as it has built its container, so only an unknown id or a branch
	 * whose lookup fails falls through to the final return.
	 */
	@Nullable
	@Override
	public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
		// Built for every id, although the configurator and diagnostics branches never read it;
		// for example x=10, y=64, z=-3 gives the position (10, 64, -3) used by the block branches.
		BlockPos pos = new BlockPos(x, y, z);
		if (ID == GREENHOUSE_GUI_ID) {
			// Casting null is legal in Java, so an empty result passes the cast and is caught by
			// the null check below; the object at pos is expected to be a TileEntityGreenhouse,
			// since any other class would make this cast throw ClassCastException.
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new ContainerGreenhouse(player.field_71071_by, te);
			}
		} else if (ID == SINGULARITY_GENERATOR_GUI_ID) {
			TileEntitySingularityGenerator te = (TileEntitySingularityGenerator) world.func_175625_s(pos);
			if (te != null) {
				return new ContainerSingularityGenerator(player.field_71071_by, te);
			}
		} else if (ID == PRODUCTS_GUI_ID) {
			// Same lookup and cast as the greenhouse branch; only the container class differs.
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new ContainerGreenhouseProducts(player.field_71071_by, te);
			}
		} else if (ID == SEEDS_GUI_ID) {
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new ContainerGreenhouseSeeds(player.field_71071_by, te);
			}
		} else if (ID == CONFIGURATOR_GUI_ID) {
		    // Called only here on the server side and before the container is created; the client
		    // branch for this id makes no matching call.
		    LimitManager.syncToPlayer(player);
			// No lookup and no null check, so this branch returns a container whatever x, y and z
			// hold.
			return new ContainerConfigurator(player.field_71071_by);
		} else if (ID == FARM_CONTROLLER_GUI_ID) {
		    TileEntityFarmController te = (TileEntityFarmController) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerFarmController(player.field_71071_by, te);
		    }
		} else if (ID == DIGITAL_ASSEMBLER_GUI_ID) {
		    TileEntityDigitalAssembler te = (TileEntityDigitalAssembler) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerDigitalAssembler(player.field_71071_by, te);
		    }
		} else if (ID == FARMER_STATION_GUI_ID) {
		    TileEntityFarmerStation te = (TileEntityFarmerStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerFarmerStation(player.field_71071_by, te);
		    }
		} else if (ID == CYBER_DIAGNOSTICS_GUI_ID) {
		    // Diagnostics GUIs pass the worker's entity id in x
		    Entity entity = world.func_73045_a(x);
		    // instanceof is false for null, so this single test covers both a missing entity and
		    // an entity of another class; for example x=42 opens the view only if entity 42 is an
		    // EntityCyberWorker, and otherwise the method returns null.
		    if (entity instanceof EntityCyberWorker) {
		        return new ContainerCyberDiagnostics(player.field_71071_by, (EntityCyberWorker)entity);
		    }
		} else if (ID == FORESTER_STATION_GUI_ID) {
		    TileEntityForesterStation te = (TileEntityForesterStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerForesterStation(player.field_71071_by, te);
		    }
		} else if (ID == FORESTER_DIAGNOSTICS_GUI_ID) {
		    // Same entity-id pattern as the cyber branch, here requiring an EntityForesterWorker;
		    // y and z are not read.
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityForesterWorker) {
		        return new ContainerForesterDiagnostics(player.field_71071_by, (EntityForesterWorker)entity);
		    }
		} else if (ID == GARDENER_STATION_GUI_ID) {
		    TileEntityGardenerStation te = (TileEntityGardenerStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerGardenerStation(player.field_71071_by, te);
		    }
		} else if (ID == GARDENER_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityGardenerWorker) {
		        return new ContainerGardenerDiagnostics(player.field_71071_by, (EntityGardenerWorker)entity);
		    }
		} else if (ID == BUTCHER_STATION_GUI_ID) {
		    TileEntityButcherStation te = (TileEntityButcherStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerButcherStation(player.field_71071_by, te);
		    }
		} else if (ID == BUTCHER_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityButcherWorker) {
		        return new ContainerButcherDiagnostics(player.field_71071_by, (EntityButcherWorker)entity);
		    }
		} else if (ID == SHEPHERD_STATION_GUI_ID) {
		    // Station branches all follow the greenhouse pattern: cast the object at pos, then
		    // build the container only when it is non-null.
		    TileEntityShepherdStation te = (TileEntityShepherdStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerShepherdStation(player.field_71071_by, te);
		    }
		} else if (ID == SHEPHERD_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityShepherdWorker) {
		        return new ContainerShepherdDiagnostics(player.field_71071_by, (EntityShepherdWorker)entity);
		    }
		} else if (ID == LIBRARIAN_STATION_GUI_ID) {
		    TileEntityLibrarianStation te = (TileEntityLibrarianStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new ContainerLibrarianStation(player.field_71071_by, te);
		    }
		} else if (ID == LIBRARIAN_DIAGNOSTICS_GUI_ID) {
		    // The last diagnostics branch reads x as an entity id in the same way as the other
		    // even ids from 8 up.
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityLibrarianWorker) {
		        return new ContainerLibrarianDiagnostics(player.field_71071_by, (EntityLibrarianWorker)entity);
		    }
		}
		// Reached for any ID outside 0 to 18 and for every branch whose lookup found nothing.
		return null;
	}

	/**
	 * Client-side counterpart with the same id checks and lookups, but returning Gui screens; each
	 * branch here must mirror the server branch for the same id, or the two sides will build
	 * unrelated objects for one id.
	 */
	@Nullable
	@Override
	public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
		// As on the server, built for every id even when the branch never reads it.
		BlockPos pos = new BlockPos(x, y, z);
		if (ID == GREENHOUSE_GUI_ID) {
			// The same unchecked cast as on the server: null falls through to the final return,
			// and any other class at pos would throw.
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new GuiGreenhouse(player.field_71071_by, te);
			}
		} else if (ID == SINGULARITY_GENERATOR_GUI_ID) {
			TileEntitySingularityGenerator te = (TileEntitySingularityGenerator) world.func_175625_s(pos);
			if (te != null) {
				return new GuiSingularityGenerator(player.field_71071_by, te);
			}
		} else if (ID == PRODUCTS_GUI_ID) {
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new GuiGreenhouseProducts(player.field_71071_by, te);
			}
		} else if (ID == SEEDS_GUI_ID) {
			TileEntityGreenhouse te = (TileEntityGreenhouse) world.func_175625_s(pos);
			if (te != null) {
				return new GuiGreenhouseSeeds(player.field_71071_by, te);
			}
		} else if (ID == CONFIGURATOR_GUI_ID) {
			// Like the server branch, this needs no position, but it has no LimitManager call; the
			// screen is built unconditionally.
			return new GuiConfigurator(player.field_71071_by);
		} else if (ID == FARM_CONTROLLER_GUI_ID) {
            TileEntityFarmController te = (TileEntityFarmController) world.func_175625_s(pos);
            if (te != null) {
                return new GuiFarmController(player.field_71071_by, te);
            }
        } else if (ID == DIGITAL_ASSEMBLER_GUI_ID) {
            TileEntityDigitalAssembler te = (TileEntityDigitalAssembler) world.func_175625_s(pos);
            if (te != null) {
                return new GuiDigitalAssembler(player.field_71071_by, te);
            }
		} else if (ID == FARMER_STATION_GUI_ID) {
            TileEntityFarmerStation te = (TileEntityFarmerStation) world.func_175625_s(pos);
            if (te != null) {
                return new GuiFarmerStation(player.field_71071_by, te);
            }
		} else if (ID == CYBER_DIAGNOSTICS_GUI_ID) {
		    // Diagnostics GUIs pass the worker's entity id in x
		    Entity entity = world.func_73045_a(x);
		    // A missing or wrongly typed entity yields null here, just as in the server method.
		    if (entity instanceof EntityCyberWorker) {
		        return new GuiCyberDiagnostics(player.field_71071_by, (EntityCyberWorker)entity);
		    }
		} else if (ID == FORESTER_STATION_GUI_ID) {
		    TileEntityForesterStation te = (TileEntityForesterStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new GuiForesterStation(player.field_71071_by, te);
		    }
		} else if (ID == FORESTER_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityForesterWorker) {
		        return new GuiForesterDiagnostics(player.field_71071_by, (EntityForesterWorker)entity);
		    }
		} else if (ID == GARDENER_STATION_GUI_ID) {
		    TileEntityGardenerStation te = (TileEntityGardenerStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new GuiGardenerStation(player.field_71071_by, te);
		    }
		} else if (ID == GARDENER_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityGardenerWorker) {
		        return new GuiGardenerDiagnostics(player.field_71071_by, (EntityGardenerWorker)entity);
		    }
		} else if (ID == BUTCHER_STATION_GUI_ID) {
		    TileEntityButcherStation te = (TileEntityButcherStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new GuiButcherStation(player.field_71071_by, te);
		    }
		} else if (ID == BUTCHER_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityButcherWorker) {
		        return new GuiButcherDiagnostics(player.field_71071_by, (EntityButcherWorker)entity);
		    }
		} else if (ID == SHEPHERD_STATION_GUI_ID) {
		    TileEntityShepherdStation te = (TileEntityShepherdStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new GuiShepherdStation(player.field_71071_by, te);
		    }
		} else if (ID == SHEPHERD_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityShepherdWorker) {
		        return new GuiShepherdDiagnostics(player.field_71071_by, (EntityShepherdWorker)entity);
		    }
		} else if (ID == LIBRARIAN_STATION_GUI_ID) {
		    // The librarian station repeats the cast-then-null-check pattern with
		    // TileEntityLibrarianStation.
		    TileEntityLibrarianStation te = (TileEntityLibrarianStation) world.func_175625_s(pos);
		    if (te != null) {
		        return new GuiLibrarianStation(player.field_71071_by, te);
		    }
		} else if (ID == LIBRARIAN_DIAGNOSTICS_GUI_ID) {
		    Entity entity = world.func_73045_a(x);
		    if (entity instanceof EntityLibrarianWorker) {
		        return new GuiLibrarianDiagnostics(player.field_71071_by, (EntityLibrarianWorker)entity);
		    }
		}
		// Unknown ids and failed lookups end here, matching the server method's final null return.
		return null;
	}
}
