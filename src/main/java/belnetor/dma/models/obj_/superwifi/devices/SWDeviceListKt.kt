package belnetor.dma.models.obj_.superwifi.devices
